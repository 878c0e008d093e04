package com.calvonex.sens8CN.me.pay;

/**
 * A new order to pay (api/v2/order). totalFee is in cents.
 */
public class PayOrderModel {
    private String billNo;
    private String title;
    private int totalFee;

    public String getBillNo() {
        return billNo;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalFee() {
        return totalFee;
    }
}

package com.calvonex.sens8CN.me.order;

/**
 * One order of the user (api/v2/orders). totalFee is in cents, createTime in seconds.
 */
public class OrderItemModel {
    private String billNo;
    private String title;
    private int totalFee;
    private long createTime;

    public String getBillNo() {
        return billNo;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalFee() {
        return totalFee;
    }

    public long getCreateTime() {
        return createTime;
    }
}

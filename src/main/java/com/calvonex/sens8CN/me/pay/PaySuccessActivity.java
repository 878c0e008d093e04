/*
 * Shows the confirmation screen after a payment. Launch puts the order id and the fee, in
 * hundredths, into the intent, and onCreate displays them. Both the done button and back open the
 * order list and finish this screen.
 */
package com.calvonex.sens8CN.me.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseActivity;
import com.calvonex.sens8CN.me.order.OrderListActivity;
import com.calvonex.sens8CN.util.UtilSens8;

public class PaySuccessActivity extends BaseActivity {

    private String orderID;
    private int totalFee;

    @BindView(R.id.order_id_value_text)
    TextView orderIDText;
    @BindView(R.id.order_pay_value_text)
    TextView orderPayText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_success_act_layout);
        setTitle("支付成功");

        orderID = getIntent().getStringExtra("order_id");
        // A missing extra yields 0, so the amount then shows as zero.
        totalFee = getIntent().getIntExtra("total_fee", 0);
        orderIDText.setText(orderID);
        // totalFee is in hundredths: 1999 becomes 19.99 after the division, is formatted to two
        // decimals and is shown as ¥19.99.
        orderPayText.setText(String.format("¥%1$s", UtilSens8.DecimalFormatUtil(totalFee/100f, 2)));
    }

    @OnClick(R.id.pay_done_btn)
    void ToOrderList(){
        OrderListActivity.Launch(PaySuccessActivity.this);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back routes to the order list in the same way as the done button, instead of only
        // leaving this screen.
        super.onBackPressed();
        OrderListActivity.Launch(PaySuccessActivity.this);
        finish();
    }

    /**
     * totalFee is an integer amount in hundredths of the displayed currency unit.
     */
    public static void Launch(Context context, String orderID,int totalFee) {
        Intent intent = new Intent(context, PaySuccessActivity.class);
        intent.putExtra("order_id", orderID);
        intent.putExtra("total_fee", totalFee);
        context.startActivity(intent);
    }

    @Override
    public boolean isShowNavigation() {
        return false;
    }
}

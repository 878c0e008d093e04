/*
 * A test screen that builds two buttons in code and runs a BeeCloud payment end to end. Each
 * button sets the channel on the shared payParam and asks the presenter for a pay order with a
 * matching type string. When the order arrives in GetPayOrder, its bill number is copied into
 * payParam and Pay sends the request. The result comes back through BCCallback and is passed to
 * handler, which shows it as a toast. initBeeCloud runs in onCreate, before any button can start a
 * payment.
 */
package com.calvonex.sens8CN.me.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.beecloud.BCPay;
import cn.beecloud.BeeCloud;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCPayResult;
import cn.beecloud.entity.BCReqParams;

import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.logic.ManagerProvider;

import java.util.ArrayList;
import java.util.List;

public class PayTestActivity extends BaseMvpActivity<PayTestView, PayTestPresenter> implements PayTestView {

    /**
     * Filled in stages: channelType on click, billNum when the order returns, then title and fee
     * in Pay. A click between those steps changes the channel of the pending payment.
     */
    private BCPay.PayParams payParam = new BCPay.PayParams();
    /**
     * The product list sent with every order request.
     */
    private List<String> products = new ArrayList<>();

    /**
     * Created while the activity is built on the main thread, so its messages are handled there;
     * each message carries the toast text in obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Toast.makeText(PayTestActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setGravity(Gravity.CENTER);
        setContentView(layout);
        setTitle("支付测试");

        Button payButton = new Button(this);
        payButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        payButton.setText("微信支付");

        Button payButton1 = new Button(this);
        LinearLayout.LayoutParams btnLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        btnLayout.setMargins(0,20,0,0);
        payButton1.setLayoutParams(btnLayout);
        payButton1.setText("支付宝支付");

        layout.addView(payButton);
        layout.addView(payButton1);

        // Added once per onCreate, so each instance sends a single product id.
        products.add("11010101");

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SDK channel and the type string for the server are set together, so the
                // order's type matches the channel used later in Pay.
                payParam.channelType = BCReqParams.BCChannelTypes.WX_APP;
                presenter.GetPayOrderInfo(products, "WX_APP");
            }
        });

        payButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payParam.channelType = BCReqParams.BCChannelTypes.ALI_APP;
                presenter.GetPayOrderInfo(products, "ALI_APP");
            }
        });


        initBeeCloud();
    }

    @Override
    public PayTestPresenter createPresenter() {
        return new PayTestPresenter(ManagerProvider.providerAccountManager());
    }

    private void initBeeCloud() {

        BeeCloud.setAppIdAndSecret("YOUR_BEECLOUD_APP_ID", "YOUR_BEECLOUD_APP_SECRET");
        // A non-null result is treated as an initialisation failure and shown with its text.
        String result = BCPay.initWechatPay(this, "YOUR_WECHAT_APP_ID");
        if (result != null) {
            Toast.makeText(PayTestActivity.this, "微信初始化失败：" + result, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void GetPayOrder(PayOrderModel payOrderModel) {
        // Only the bill number comes from the server; the title and the fee are set locally in
        // Pay.
        payParam.billNum = payOrderModel.getBillNo();
        Pay();
    }

    private void Pay() {
        // The title includes the channel, for example ending in "(WX_APP)".
        payParam.billTitle = "demo@example Test (" + payParam.channelType + ")";
        // The fee is fixed at 1 unit, whatever the products are.
        payParam.billTotalFee = 1; // amount in the smallest currency unit

        BCPay.getInstance(PayTestActivity.this).reqPaymentAsync(payParam,
                new BCCallback() {
                    @Override
                    public void done(BCResult bcResult) {
                        // The cast relies on payment requests returning a BCPayResult; a null
                        // result is handled below.
                        final BCPayResult bcPayResult = (BCPayResult) bcResult;
                        Message message = new Message();

                        if (bcPayResult != null) {
                            // An error code of 0 counts as success; any other code shows the SDK's
                            // error message.
                            if (bcPayResult.getErrCode() == 0) {
                                message.obj = "支付成功";
                            } else {
                                message.obj = bcPayResult.getErrMsg();
                            }
                        } else {
                            message.obj = "bcResult is null";
                        }

                        // The callback may run off the main thread, so the toast is posted through
                        // handler instead of being shown here.
                        handler.sendMessage(message);
                    }
                }
        );
    }


    public static void Launch(Context context) {
        context.startActivity(new Intent(context, PayTestActivity.class));
    }
}

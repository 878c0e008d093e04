/*
 * Stand-in for BeeCloud's cn.beecloud.BCPay (billing service, not rebuilt here), as
 * me/pay/MemberPageActivity and PayTestActivity use it. No payment is made here: every request
 * answers, on the main looper, with a BCPayResult that is not a success (FAIL, with a code and a
 * message). Nothing in the app can make it pay.
 */
package cn.beecloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCPayResult;
import cn.beecloud.entity.BCReqParams;

public class BCPay {

    private static BCPay instance;

    public static synchronized BCPay getInstance(Context context) {
        if (instance == null) {
            instance = new BCPay();
        }
        return instance;
    }

    /**
     * Returns null: the WeChat part starts (it pays nothing either).
     */
    public static String initWechatPay(Context context, String wechatAppId) {
        return null;
    }

    public static void detachWechat() {
    }

    public static synchronized void clear() {
        instance = null;
    }

    public void reqPaymentAsync(final PayParams params, final BCCallback callback) {
        Log.i("BCPay", "payment " + params.billNum + " (" + params.channelType + ", " + params.billTotalFee + "): not paid");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.done(new BCPayResult(BCPayResult.RESULT_FAIL, BCPayResult.APP_INTERNAL_EXCEPTION_ERR_CODE,
                        "PAYMENT_UNAVAILABLE", "payment service not available, the bill is not paid"));
            }
        });
    }

    /** What to pay: the channel, the bill number, its title and its total in the smallest unit. */
    public static class PayParams {
        public BCReqParams.BCChannelTypes channelType;
        public String billNum;
        public String billTitle;
        public Integer billTotalFee;
    }
}

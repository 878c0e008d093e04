/*
 * Stand-in for Alibaba's feedback service, com.alibaba.sdk.android.feedback.impl.FeedbackAPI (not
 * rebuilt here). SensApp only initialises it; the stand-in logs that and keeps nothing.
 */
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.util.Log;

public class FeedbackAPI {

    public static void init(Application application, String appKey, String appSecret) {
        Log.i("FeedbackAPI", "init " + application.getPackageName());
    }
}

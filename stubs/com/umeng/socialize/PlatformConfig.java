/*
 * Stand-in for Umeng's com.umeng.socialize.PlatformConfig (share and WeChat sign-in service, not
 * rebuilt here). SensApp sets the WeChat app id; the stand-in keeps it and uses it nowhere else.
 */
package com.umeng.socialize;

import android.util.Log;

public class PlatformConfig {

    private static String weixinAppId;

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
        Log.i("PlatformConfig", "WeChat app id " + weixinAppId);
    }
}

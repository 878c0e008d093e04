/*
 * Stand-in for Umeng's com.umeng.commonsdk.UMConfigure (analytics and push set-up, not rebuilt
 * here). Written from SensApp: it keeps the log switch and logs the set-up; it sends nothing.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean logEnabled;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i("UMConfigure", "init: channel " + channel + ", device type " + deviceType
                + (logEnabled ? ", log on" : ""));
    }
}

/*
 * Stand-in for Umeng's Xiaomi channel, org.android.agoo.xiaomi.MiPushRegistar (push service, not
 * rebuilt here). SensApp calls it on MIUI phones; pushes reach the app through PushAgent, so
 * registering only logs.
 */
package org.android.agoo.xiaomi;

import android.content.Context;
import android.util.Log;

public class MiPushRegistar {

    public static void register(Context context, String appId, String appKey) {
        Log.i("MiPushRegistar", "register " + context.getPackageName());
    }
}

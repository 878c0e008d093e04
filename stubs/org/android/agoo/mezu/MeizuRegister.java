/*
 * Stand-in for Umeng's Meizu channel, org.android.agoo.mezu.MeizuRegister (push service, not
 * rebuilt here). SensApp calls it on Meizu phones; pushes reach the app through PushAgent (and
 * MeizuPushReceiver), so registering only logs.
 */
package org.android.agoo.mezu;

import android.content.Context;
import android.util.Log;

public class MeizuRegister {

    public static void register(Context context, String appId, String appKey) {
        Log.i("MeizuRegister", "register " + context.getPackageName());
    }
}

/*
 * Stand-in for Umeng's OPPO channel, org.android.agoo.oppo.OppoRegister (push service, not
 * rebuilt here). SensApp calls it on OPPO phones; pushes reach the app through PushAgent, so
 * registering only logs.
 */
package org.android.agoo.oppo;

import android.content.Context;
import android.util.Log;

public class OppoRegister {

    public static void register(Context context, String appKey, String appSecret) {
        Log.i("OppoRegister", "register " + context.getPackageName());
    }
}

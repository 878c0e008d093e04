/*
 * Stand-in for Umeng's vivo channel, org.android.agoo.vivo.VivoRegister (push service, not
 * rebuilt here). SensApp calls it on vivo phones; pushes reach the app through PushAgent, so
 * registering only logs.
 */
package org.android.agoo.vivo;

import android.content.Context;
import android.util.Log;

public class VivoRegister {

    public static void register(Context context) {
        Log.i("VivoRegister", "register " + context.getPackageName());
    }
}

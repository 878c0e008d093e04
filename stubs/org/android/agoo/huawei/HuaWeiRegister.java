/*
 * Stand-in for Umeng's Huawei channel, org.android.agoo.huawei.HuaWeiRegister (push service, not
 * rebuilt here). SensApp calls it on EMUI phones; pushes reach the app through PushAgent, so
 * registering only logs.
 */
package org.android.agoo.huawei;

import android.app.Application;
import android.util.Log;

public class HuaWeiRegister {

    public static void register(Application application) {
        Log.i("HuaWeiRegister", "register " + application.getPackageName());
    }
}

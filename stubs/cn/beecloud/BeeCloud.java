/*
 * Stand-in for BeeCloud's cn.beecloud.BeeCloud (billing service, not rebuilt here). The app sets
 * its app id; the stand-in keeps nothing, because its payments always answer unpaid (BCPay).
 */
package cn.beecloud;

import android.util.Log;

public class BeeCloud {

    public static void setAppIdAndSecret(String appId, String appSecret) {
        Log.i("BeeCloud", "app id set");
    }
}

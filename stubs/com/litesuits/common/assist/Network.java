// Stand-in for LiteSuits's Network (not served here), written from this app's calls.
package com.litesuits.common.assist;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Stand-in for LiteSuits' Network helper (not served here): whether a Wi-Fi connection is up,
 * from the ConnectivityManager.
 */
public class Network {
    @SuppressWarnings("deprecation")
    public static boolean isWifiAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}

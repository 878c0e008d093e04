package com.mico.wifi;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Stand-in for the EasyLink SDK's EasyLinkWifiManager (com.mico.wifi): the phone's address on
 * the Wi-Fi it is connected to, read from the platform's WifiManager.
 */
public class EasyLinkWifiManager {
    private final WifiManager wifiManager;

    public EasyLinkWifiManager(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * The IPv4 address as WifiInfo.getIpAddress gives it, 0 when not connected.
     */
    public int getCurrentIpAddressConnectedInt() {
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        return info == null ? 0 : info.getIpAddress();
    }
}

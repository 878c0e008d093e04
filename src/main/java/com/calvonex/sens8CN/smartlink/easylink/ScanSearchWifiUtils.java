/*
 * Keeps one shared helper, made from the first Context given, that holds a map of found devices
 * keyed by string and a started flag. It also reads the phone's Wi-Fi IPv4 address as an
 * InetAddress.
 */
package com.calvonex.sens8CN.smartlink.easylink;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

public class ScanSearchWifiUtils {


    private Context mContext;

    private ScanSearchWifiUtils(Context mContext) {
        this.mContext = mContext;
    }

    private static ScanSearchWifiUtils instance;

    public static ScanSearchWifiUtils getInstance(Context context) {
        if (instance == null) {
            instance = new ScanSearchWifiUtils(context);
            return instance;
        } else
            return instance;
    }

    private ServiceInfo sInfo;

    private Map<String, ServiceInfo> findDeviceMap = new HashMap<String, ServiceInfo>();
    // 存储搜索到的设备


    private InetAddress intf = null;
    private JmDNS jmdns = null;
    private WifiManager wm = null;
    private WifiManager.MulticastLock lock = null;
    private ServiceInfo info = null;
    public boolean isStarted = false;

    /**
     * Releases the multicast lock only when one has been set, and swallows any exception from
     * release.
     */
    public void stopDeviceSearch() {

        try {
            if (lock != null)
                lock.release();
            Log.d("DISCOVER", "Turning ON Discovery Service");
        } catch (Exception e) {
        }
    }

    /**
     * WifiManager reports the address as an int with the first octet in the lowest byte, so the
     * bytes are taken from low to high. For example, 0x0100A8C0 gives 192, 168, 0, 1, which is
     * 192.168.0.1. The WifiManager is looked up once and cached in wm.
     */
    public InetAddress getLocalIpAddress() throws Exception {
        if (wm == null)
            wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        int ipAddress = wm.getConnectionInfo().getIpAddress();
        byte[] ipByte = new byte[]{(byte) (ipAddress & 0xff),
                (byte) (ipAddress >> 8 & 0xff), (byte) (ipAddress >> 16 & 0xff),
                (byte) (ipAddress >> 24 & 0xff)};
        return InetAddress.getByAddress(ipByte);
    }

    public boolean isStarted() {
        return isStarted;
    }

    public void setIsStarted(boolean isStarted) {
        this.isStarted = isStarted;
    }

    public Map<String, ServiceInfo> getFindDeviceMap() {
        return findDeviceMap;
    }

    /**
     * Replaces the map reference itself, so a caller still holding the map from getFindDeviceMap
     * does not see entries added to the new one.
     */
    public void setFindDeviceMap(Map<String, ServiceInfo> findDeviceMap) {
        this.findDeviceMap = findDeviceMap;
    }


}

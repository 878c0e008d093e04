/*
 * Plain holder of Wi-Fi credentials, time zone id and offset.
 */
package com.calvonex.sens8CN.http;

public class WifiConfig {
    public String timeZoneId;
    public String ssid;
    public String bssid;
    public String pwd;
    public int offset;
}

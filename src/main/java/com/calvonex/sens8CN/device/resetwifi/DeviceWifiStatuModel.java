/*
 * Holds a device's Wi-Fi status as Gson parses it from JSON keys "wifi.ssid", "wifi.mac",
 * "wifi.ip" and "wifi.dbm". It is Serializable so it can travel as an Intent extra.
 */
package com.calvonex.sens8CN.device.resetwifi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeviceWifiStatuModel implements Serializable{
    @SerializedName("wifi.ssid")
    private String _$WifiSsid5;
    @SerializedName("wifi.mac")
    private String _$WifiMac114;
    @SerializedName("wifi.ip")
    private String _$WifiIp18;
    /**
     * Signal strength in dBm. A reply without this key leaves it 0, which the activity's icon
     * mapping turns into -100 and shows as the weakest signal.
     */
    @SerializedName("wifi.dbm")
    private int _$WifiDbm71;

    public String get_$WifiSsid5() {
        return _$WifiSsid5;
    }

    public void set_$WifiSsid5(String wifiSsid) {
        _$WifiSsid5 = wifiSsid;
    }

    public String get_$WifiMac114() {
        return _$WifiMac114;
    }

    public void set_$WifiMac114(String wifiMac) {
        _$WifiMac114 = wifiMac;
    }

    public String get_$WifiIp18() {
        return _$WifiIp18;
    }

    public void set_$WifiIp18(String wifiIp) {
        _$WifiIp18 = wifiIp;
    }

    public int get_$WifiDbm71() {
        return _$WifiDbm71;
    }

    public void set_$WifiDbm71(int wifiDbm) {
        _$WifiDbm71 = wifiDbm;
    }

    /**
     * Prints all four fields, with the strings quoted and the dBm value unquoted.
     */
    @Override
    public String toString() {
        return "DeviceWifiStatuModel{" +
                "_$WifiSsid5='"       + _$WifiSsid5 +  '\'' +
                ", _$WifiMac114='"    + _$WifiMac114  +  '\'' +
                ", _$WifiIp18='"      + _$WifiIp18   +  '\'' +
                ", _$WifiDbm71="      + _$WifiDbm71          +
                '}';
    }
}

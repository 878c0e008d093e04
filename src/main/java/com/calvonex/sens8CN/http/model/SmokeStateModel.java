/*
 * Holds a device id and two flags, online and low battery, both false until set. The boolean
 * accessors are named isIsOnline and isIsLowBattery, keeping the field names whole after the is
 * prefix.
 */
package com.calvonex.sens8CN.http.model;

import java.io.Serializable;

public class SmokeStateModel implements Serializable, Cloneable {

    private String deviceId;
    private boolean isOnline;
    private boolean isLowBattery;

    public boolean isIsOnline() {
        return isOnline;
    }

    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public boolean isIsLowBattery() {
        return isLowBattery;
    }

    public void setIsLowBattery(boolean isLowBattery) {
        this.isLowBattery = isLowBattery;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }


}

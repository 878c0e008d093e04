package com.calvonex.sens8CN.http.model;

/**
 * Reply of api/v2/third/bind: the new device's id and serial number.
 */
public class ThirdBindResponseModel {
    private int deviceId;
    private String serialNumber;

    public int getDeviceId() {
        return deviceId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }
}

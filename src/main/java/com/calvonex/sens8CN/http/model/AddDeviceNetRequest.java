package com.calvonex.sens8CN.http.model;

/**
 * Body of device/create/check: the match code of the pairing and the device being added.
 */
public class AddDeviceNetRequest {
    private String matchCode;
    private DeviceModel device;

    public void setMatchCode(String matchCode) {
        this.matchCode = matchCode;
    }

    public void setDevice(DeviceModel device) {
        this.device = device;
    }
}

package com.calvonex.sens8CN.http.model;

import java.util.List;

/**
 * Reply of device/create/check. state is "success" once the device has joined; devices then holds
 * the devices that were added.
 */
public class DeviceNetStateModel {
    private String state;
    private List<DeviceModel> devices;

    public String getState() {
        return state;
    }

    public List<DeviceModel> getDevices() {
        return devices;
    }
}

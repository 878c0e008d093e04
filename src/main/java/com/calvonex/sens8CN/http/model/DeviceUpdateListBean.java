package com.calvonex.sens8CN.http.model;

import java.io.Serializable;

/**
 * One entry of firmware/checkupgrades: needUpgrade is 1 when firmwareBean is newer than the
 * device's firmware.
 */
public class DeviceUpdateListBean implements Serializable {
    private long deviceId;
    private int needUpgrade;
    private FirmwareBeanResponse.FirmwareBean firmwareBean;

    public long getDeviceId() {
        return deviceId;
    }

    public int getNeedUpgrade() {
        return needUpgrade;
    }

    public FirmwareBeanResponse.FirmwareBean getFirmwareBean() {
        return firmwareBean;
    }
}

package com.calvonex.sens8CN.entity;

/**
 * A device that can be linked to cloud storage (storage/device/linkable). state is the row's
 * check state (0, 1, or 5 when the firmware can't use Google Drive).
 */
public class LinkDeviceEntity {
    private long deviceId;
    private String serialNumber;
    private String deviceName;
    private boolean fwSupportedGoogle;
    private int state;

    public long getDeviceId() {
        return deviceId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public boolean isFwSupportedGoogle() {
        return fwSupportedGoogle;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}

package com.calvonex.sens8CN.entity;

/**
 * A device's cloud storage link (storage/device): type says Dropbox or Google Drive, state the
 * link's state (4 is linked), account the storage account. selectState is the row's check
 * state.
 */
public class LinkDeviceStatusEntity {
    private long deviceId;
    private String serialNumber;
    private String deviceName;
    private boolean owner;
    private boolean online;
    private int type;
    private int state;
    private String account;
    private int selectState;

    public long getDeviceId() {
        return deviceId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public boolean isOwner() {
        return owner;
    }

    public boolean isOnline() {
        return online;
    }

    public int getType() {
        return type;
    }

    public int getState() {
        return state;
    }

    public String getAccount() {
        return account;
    }

    public int getSelectState() {
        return selectState;
    }

    public void setSelectState(int selectState) {
        this.selectState = selectState;
    }
}

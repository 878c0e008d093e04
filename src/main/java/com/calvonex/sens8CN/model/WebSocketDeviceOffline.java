package com.calvonex.sens8CN.model;

/**
 * The WebSocket's "device offline" reply (errCode 1405), posted on "bus_tag_device_offline".
 */
public class WebSocketDeviceOffline {
    private String errorMsg;
    private String sn;

    public WebSocketDeviceOffline(String errorMsg, String sn) {
        this.errorMsg = errorMsg;
        this.sn = sn;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getSn() {
        return sn;
    }
}

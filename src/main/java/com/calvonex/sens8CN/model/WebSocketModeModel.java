package com.calvonex.sens8CN.model;

/**
 * A work mode set through the WebSocket, posted on "bus_tag_mode". status is the System.WorkMode
 * value as text.
 */
public class WebSocketModeModel {
    private String sn;
    private String status;

    public WebSocketModeModel(String sn, String status) {
        this.sn = sn;
        this.status = status;
    }

    public String getSn() {
        return sn;
    }

    public String getStatus() {
        return status;
    }
}

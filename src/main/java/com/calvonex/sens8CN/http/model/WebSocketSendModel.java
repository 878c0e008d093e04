package com.calvonex.sens8CN.http.model;

/**
 * A message the app sends on the WebSocket. payload is the JSON text of the request.
 */
public class WebSocketSendModel {
    private long reqId;
    private String messageType;
    private String payload;
    private String sn;

    public void setReqId(long reqId) {
        this.reqId = reqId;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}

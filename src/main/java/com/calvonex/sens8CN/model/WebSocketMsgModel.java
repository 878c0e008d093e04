package com.calvonex.sens8CN.model;

/**
 * Message model for every message type but SETUP. The payload stays the JSON text it arrived as,
 * so each branch of WsManager decodes it as it needs. Accessors store and return the fields as
 * they are, so any field may be null.
 */
public class WebSocketMsgModel implements WebSocketMsgModelListener<String> {
    private String ack;
    private String appRequestId;
    private String messageType;
    private String payload;
    private String phoneUUID;
    private String sn;
    private Long reqId;

    @Override
    public String getAck() {
        return ack;
    }

    @Override
    public void setAck(String ack) {
        this.ack = ack;
    }

    @Override
    public String getAppRequestId() {
        return appRequestId;
    }

    @Override
    public void setAppRequestId(String appRequestId) {
        this.appRequestId = appRequestId;
    }

    @Override
    public String getMessageType() {
        return messageType;
    }

    @Override
    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    @Override
    public String getPayload() {
        return payload;
    }

    @Override
    public void setPayload(String payload) {
        this.payload = payload;
    }

    @Override
    public String getPhoneUUID() {
        return phoneUUID;
    }

    @Override
    public void setPhoneUUID(String phoneUUID) {
        this.phoneUUID = phoneUUID;
    }

    @Override
    public String getSn() {
        return sn;
    }

    @Override
    public void setSn(String sn) {
        this.sn = sn;
    }

    @Override
    public Long getReqId() {
        return reqId;
    }

    @Override
    public void setReqId(Long reqId) {
        this.reqId = reqId;
    }
}

/*
 * Mutable message envelope implementing WebSocketMsgModelListener with MsgPayload as its payload
 * type. Each interface accessor reads or writes one private field directly, with no validation or
 * defaults, so every field is null until it is set.
 */
package com.calvonex.sens8CN.model;

public class WebSocketMsg2Model implements WebSocketMsgModelListener<MsgPayload> {
    private String ack;//string推送消息返回的确认信息，不需要确认的传空。
    private String appRequestId;//string请求ID
    private String messageType;//string设备端协议消息类型
    /**
     * Typed as MsgPayload because the interface's type parameter is bound to MsgPayload here, so
     * getPayload returns that type without a cast.
     */
    private MsgPayload payload;
    private String phoneUUID;//string产品名称+手机IMEI
    private String sn;//	string设备序列号
    /**
     * Boxed Long, so it can be null; unboxing it into a long while it is unset throws
     * NullPointerException.
     */
    private Long reqId;//long消息发起方ID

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
    public MsgPayload getPayload() {
        return payload;
    }

    @Override
    public void setPayload(MsgPayload payload) {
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

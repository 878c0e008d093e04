/*
 * Getter and setter contract for a message envelope, generic in its payload type T so that each
 * implementation fixes its own payload class.
 */
package com.calvonex.sens8CN.model;

public interface WebSocketMsgModelListener<T> {
    public String getAck();

    public void setAck(String ack);

    public String getAppRequestId();

    public void setAppRequestId(String appRequestId);

    public String getMessageType();

    public void setMessageType(String messageType);

    public T getPayload();

    public void setPayload(T payload);

    public String getPhoneUUID();

    public void setPhoneUUID(String phoneUUID);

    public String getSn();

    public void setSn(String sn);

    /**
     * A boxed Long, so implementations can report an absent ID as null.
     */
    public Long getReqId();

    public void setReqId(Long reqId);
}

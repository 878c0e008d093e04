package com.calvonex.sens8CN.http.model;

import java.io.Serializable;

/**
 * One event of the event lists. createTime is in seconds. select is the list's check state and is
 * also sent back when events are deleted in a batch.
 */
public class EventModel implements Serializable {
    private long deviceId;
    private long createTime;
    private String createTimeStr;
    private int eventType;
    private String eventTypeDesc;
    private String snapshotUrl;
    private boolean select;

    public long getDeviceId() {
        return deviceId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public int getEventType() {
        return eventType;
    }

    public String getEventTypeDesc() {
        return eventTypeDesc;
    }

    public void setEventTypeDesc(String eventTypeDesc) {
        this.eventTypeDesc = eventTypeDesc;
    }

    public String getSnapshotUrl() {
        return snapshotUrl;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

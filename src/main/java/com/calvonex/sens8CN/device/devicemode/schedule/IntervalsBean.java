package com.calvonex.sens8CN.device.devicemode.schedule;

import java.io.Serializable;

/**
 * One period of an arming schedule: start and end as "HH:mm" (an end past "24:00" runs into the
 * next day), repeats the week days as "1,2,3", state 1 when the period is on.
 */
public class IntervalsBean implements Serializable {
    private long id;
    private long safePlanId;
    private String start;
    private String end;
    private String repeats;
    private int state;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSafePlanId() {
        return safePlanId;
    }

    public void setSafePlanId(long safePlanId) {
        this.safePlanId = safePlanId;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getRepeats() {
        return repeats;
    }

    public void setRepeats(String repeats) {
        this.repeats = repeats;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}

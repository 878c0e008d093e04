/*
 * A mutable holder of one start and end time pair, kept as the strings given; nothing here parses,
 * orders or checks them, so an end before its start passes through unchanged.
 */
package com.calvonex.sens8CN.util.bean;

/**
 * One time range of a day as "HH:mm" strings, e.g. "22:00" to "24:00".
 */
public class OnlyBetween {
    private String startTime;
    private String endTime;

    public OnlyBetween(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}

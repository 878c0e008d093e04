package com.calvonex.sens8CN.http.model;

import com.tutk.IOTC.AVIOCTRLDEFs;

/**
 * One entry of a camera's event list, posted on "bus_tag_camra_event_list" for PlaybackActivity.
 * unavailable is 0xFF when the recording of the event can no longer be played.
 */
public class EventInfo {
    public AVIOCTRLDEFs.STimeDay EventTime;
    public int EventStatus;
    private int unavailable;

    public int getUnavailable() {
        return unavailable;
    }

    public void setUnavailable(int unavailable) {
        this.unavailable = unavailable;
    }
}

/*
 * Holds the reply of a lock events request: data is the list, with one DataBean per event giving
 * its type number, message text and time.
 */
package com.calvonex.sens8CN.device.duolin;

import java.util.List;

/**
 * Events of a lock (api/v2/third/lock/{sn}/events). timeSec is in seconds.
 */
public class LockEventModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int eventType;
        private String msg;
        private long timeSec;

        public int getEventType() {
            return eventType;
        }

        public String getMsg() {
            return msg;
        }

        public long getTimeSec() {
            return timeSec;
        }
    }
}

/*
 * Plain read-only data: the outer object wraps the list, and each nested entry names the lock by
 * serial number, the lock user's id and type on it, and its last opening.
 */
package com.calvonex.sens8CN.model;

import java.util.List;

/**
 * Lock users that no family member owns (api/v2/third/lock/{sn}/users/unknown). lastOpenTime is
 * in seconds.
 */
public class LockUnknownModel {
    /**
     * No setter or default exists, so this stays null unless parsed data fills it; check before
     * iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String deviceSn;
        private int lockUserId;
        private int lockUserType;
        private long lastOpenTime;

        public int getId() {
            return id;
        }

        public String getDeviceSn() {
            return deviceSn;
        }

        public int getLockUserId() {
            return lockUserId;
        }

        public int getLockUserType() {
            return lockUserType;
        }

        public long getLastOpenTime() {
            return lastOpenTime;
        }
    }
}

/*
 * A reply holder with one list of DataBean entries. data is null when the reply has none, so
 * callers must check before iterating.
 */
package com.calvonex.sens8CN.http.model;

import java.util.List;

/**
 * Temporary passwords of a lock (api/v2/third/lock/{sn}/users/0/temp). createSec is in seconds.
 */
public class LockPasswordModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String tempPwd;
        /**
         * Seconds, so multiply by 1000 before building a java.util.Date; e.g. 1000 becomes 1000000
         * milliseconds.
         */
        private long createSec;
        private int state;
        private int validHours;

        public String getName() {
            return name;
        }

        public String getTempPwd() {
            return tempPwd;
        }

        public long getCreateSec() {
            return createSec;
        }

        public int getState() {
            return state;
        }

        public int getValidHours() {
            return validHours;
        }
    }
}

package com.calvonex.sens8CN.http.model;

/**
 * Enrolment state of one lock user (7 done, 3 or 4 failed, 0 still running).
 */
public class LockSettingPermissionModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int state;

        public int getState() {
            return state;
        }
    }
}

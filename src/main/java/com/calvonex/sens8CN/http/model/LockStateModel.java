/*
 * Models a lock status reply: an int status code plus a nested DataBean with battery percentage,
 * rssi, online state, lock state, member count, alarm id and an alarm password string. All fields
 * are plain get/set pairs with no checks, so any int is accepted, for example a battery percentage
 * above 100.
 */
package com.calvonex.sens8CN.http.model;

public class LockStateModel {

    private int statusCode;
    /**
     * Data is null until setData is called, so calling getData().getLockState() on a fresh model
     * throws NullPointerException.
     */
    private DataBean data;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Int fields default to 0 when never set, so a 0 here cannot tell a missing value from a real
     * zero.
     */
    public static class DataBean {

        private int batteryPercentage;
        private int rssi;
        private int onlineState;
        private int lockState;
        private int members;
        private int alarmId;
        private String alarmPwd;

        public int getBatteryPercentage() {
            return batteryPercentage;
        }

        public void setBatteryPercentage(int batteryPercentage) {
            this.batteryPercentage = batteryPercentage;
        }

        public int getRssi() {
            return rssi;
        }

        public void setRssi(int rssi) {
            this.rssi = rssi;
        }

        public int getOnlineState() {
            return onlineState;
        }

        public void setOnlineState(int onlineState) {
            this.onlineState = onlineState;
        }

        public int getLockState() {
            return lockState;
        }

        public void setLockState(int lockState) {
            this.lockState = lockState;
        }

        public int getMembers() {
            return members;
        }

        public void setMembers(int members) {
            this.members = members;
        }

        public int getAlarmId() {
            return alarmId;
        }

        public void setAlarmId(int alarmId) {
            this.alarmId = alarmId;
        }

        public String getAlarmPwd() {
            return alarmPwd;
        }

        public void setAlarmPwd(String alarmPwd) {
            this.alarmPwd = alarmPwd;
        }
    }
}

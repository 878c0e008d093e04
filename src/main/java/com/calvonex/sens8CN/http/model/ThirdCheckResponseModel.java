/*
 * Models a device check reply: an int status code, a long timestamp and a nested DataBean with a
 * version string, device type, ota value, owner indicator, serial number and work state.
 * Everything is a plain get/set pair with no checks.
 */
package com.calvonex.sens8CN.http.model;

public class ThirdCheckResponseModel {

    private int statusCode;
    /**
     * Data is null until setData is called, so reading getData().getSerialNumber() first throws
     * NullPointerException.
     */
    private DataBean data;
    private long timestamp;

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

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public static class DataBean {

        private String riotVersion;
        private int deviceType;
        private int ota;
        /**
         * Kept as an int rather than a boolean, so any value can be stored; when unset it reads as
         * 0.
         */
        private int isOwner;
        private String serialNumber;
        private int workState;

        public int getWorkState() {
            return workState;
        }

        public void setWorkState(int workState) {
            this.workState = workState;
        }

        public String getSerialNumber() {
            return serialNumber;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }

        public String getRiotVersion() {
            return riotVersion;
        }

        public void setRiotVersion(String riotVersion) {
            this.riotVersion = riotVersion;
        }

        public int getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(int deviceType) {
            this.deviceType = deviceType;
        }

        public int getOta() {
            return ota;
        }

        public void setOta(int ota) {
            this.ota = ota;
        }

        public int getIsOwner() {
            return isOwner;
        }

        public void setIsOwner(int isOwner) {
            this.isOwner = isOwner;
        }
    }
}

/*
 * Two-level holder for an update message: a string type plus a nested ExtendMessageBean that
 * carries the device ID, upgrade type and source, creation time, request ID, upgrade code and
 * report interval.
 */
package com.calvonex.sens8CN.model;

public class WebsocketUpdatBean {

    private String extendType;
    /**
     * Null until setExtendMessage is called, so callers must check it before reading the nested
     * fields.
     */
    private ExtendMessageBean extendMessage;

    public String getExtendType() {
        return extendType;
    }

    public void setExtendType(String extendType) {
        this.extendType = extendType;
    }

    public ExtendMessageBean getExtendMessage() {
        return extendMessage;
    }

    public void setExtendMessage(ExtendMessageBean extendMessage) {
        this.extendMessage = extendMessage;
    }

    /**
     * A static nested class, so it can be created on its own without an outer WebsocketUpdatBean
     * instance.
     */
    public static class ExtendMessageBean {

        private long deviceId;
        private int upgradeType;
        private int upgradeSource;
        private long createTime;
        /**
         * The primitive longs and ints here default to 0 when unset, so a zero deviceId or
         * requestId can mean either a real zero or no value.
         */
        private long requestId;
        /**
         * This is a String, while WebSocketPubModel keeps its upgradeCode as an int, so moving a
         * value between the two requires parsing.
         */
        private String upgradeCode;
        private int reportInterval;//当前系统回传频率(或者叫工作间隔)，单位（秒）

        public long getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(long deviceId) {
            this.deviceId = deviceId;
        }

        public int getUpgradeType() {
            return upgradeType;
        }

        public void setUpgradeType(int upgradeType) {
            this.upgradeType = upgradeType;
        }

        public int getUpgradeSource() {
            return upgradeSource;
        }

        public void setUpgradeSource(int upgradeSource) {
            this.upgradeSource = upgradeSource;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public long getRequestId() {
            return requestId;
        }

        public void setRequestId(long requestId) {
            this.requestId = requestId;
        }

        public String getUpgradeCode() {
            return upgradeCode;
        }

        public void setUpgradeCode(String upgradeCode) {
            this.upgradeCode = upgradeCode;
        }

        public int getReportInterval() {
            return reportInterval;
        }

        public void setReportInterval(int reportInterval) {
            this.reportInterval = reportInterval;
        }
    }
}

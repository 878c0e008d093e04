package com.calvonex.sens8CN.model;

import java.io.Serializable;

/**
 * A push notification: its text, its sound and the extras that say what it is about.
 */
public class NotificationModel {
    private String alert;
    private String sound;
    private NotificationChildModel extras;

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public NotificationChildModel getExtras() {
        return extras;
    }

    public void setExtras(NotificationChildModel extras) {
        this.extras = extras;
    }

    /**
     * Extras of a push. typeId says the kind (1 event, 12, 4000, 9999 a web page in strArg1 with
     * the picture strArg2, 4002 signed in elsewhere at sendTime); eventType, deviceId and createTime
     * (seconds) name an event; fId, hostUserId and homeId name an invitation. alertCopy is filled
     * by the app.
     */
    public static class NotificationChildModel implements Serializable {
        private Integer typeId;
        private Integer eventType;
        private Long deviceId;
        private Long createTime;
        private String createTimeStr;
        private String strArg1;
        private String strArg2;
        private String fId;
        private String hostUserId;
        private long homeId;
        private Long sendTime;
        private String alertCopy;

        public Integer getTypeId() {
            return typeId;
        }

        public Integer getEventType() {
            return eventType;
        }

        public Long getDeviceId() {
            return deviceId;
        }

        public Long getCreateTime() {
            return createTime;
        }

        public String getCreateTimeStr() {
            return createTimeStr;
        }

        public String getStrArg1() {
            return strArg1;
        }

        public String getStrArg2() {
            return strArg2;
        }

        public String getfId() {
            return fId;
        }

        public void setfId(String fId) {
            this.fId = fId;
        }

        public String getHostUserId() {
            return hostUserId;
        }

        public void setHostUserId(String hostUserId) {
            this.hostUserId = hostUserId;
        }

        public long getHomeId() {
            return homeId;
        }

        public void setHomeId(long homeId) {
            this.homeId = homeId;
        }

        public Long getSendTime() {
            return sendTime;
        }

        public String getAlertCopy() {
            return alertCopy;
        }

        public void setAlertCopy(String alertCopy) {
            this.alertCopy = alertCopy;
        }
    }
}

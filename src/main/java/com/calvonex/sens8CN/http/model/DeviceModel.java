/*
 * A plain data holder. The fields are filled from a reply and read through getters. Several fields
 * (UUID, password, token, type, owner flag, permission, online status, status, num) have no setter
 * here. The class is Serializable, so its nested DssBean has to be Serializable too; otherwise
 * serializing a model with dss set would fail.
 */
package com.calvonex.sens8CN.http.model;

import java.io.Serializable;

/**
 * A device of the signed-in user, as device/user/list and the homes list give it. Two models are
 * equal when their serial numbers are, so a model holding only a serial number finds the cached
 * one. dss holds the device's work mode and its alarm rule setting (a JSON text that
 * LightAlarmRuleSettingModel reads). arm, autoDistance and firstAuto drive the automatic mode by
 * distance; openCamera is set from the alarm rule setting.
 */
public class DeviceModel implements Serializable {
    private long id;
    private int userId;
    private String serialNumber;
    private String deviceName;
    private String deviceUUID;
    private String devicePWD;
    private String deviceToken;
    private int deviceType;
    private String deviceMac;
    private String lanSID;
    private String firmwareVersion;
    private int isOwner;
    private int permissionType;
    /**
     * Boxed, so it is null when the reply has no value for it, and unboxing getOnlineStatus() into
     * an int then throws NullPointerException.
     */
    private Integer onlineStatus;
    private String status;
    private int num;
    private String labels;
    private String location;
    private String latitudeAndLongitude;
    private int timeZone;
    private String timeZoneId;
    private String arm;
    private int autoDistance;
    /**
     * Defaults to false until set or filled from a reply.
     */
    private boolean firstAuto;
    private boolean openCamera;
    /**
     * Null when the reply carries no dss; getDss() returns it as is, so callers must check before
     * reading the work mode.
     */
    private DssBean dss;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceUUID() {
        return deviceUUID;
    }

    public String getDevicePWD() {
        return devicePWD;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public void setLanSID(String lanSID) {
        this.lanSID = lanSID;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public int getIsOwner() {
        return isOwner;
    }

    public int getPermissionType() {
        return permissionType;
    }

    public Integer getOnlineStatus() {
        return onlineStatus;
    }

    public String getStatus() {
        return status;
    }

    public int getNum() {
        return num;
    }

    public String getLabels() {
        return labels;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLatitudeAndLongitude() {
        return latitudeAndLongitude;
    }

    public void setLatitudeAndLongitude(String latitudeAndLongitude) {
        this.latitudeAndLongitude = latitudeAndLongitude;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    public String getArm() {
        return arm;
    }

    public void setArm(String arm) {
        this.arm = arm;
    }

    public int getAutoDistance() {
        return autoDistance;
    }

    public void setAutoDistance(int autoDistance) {
        this.autoDistance = autoDistance;
    }

    public boolean isFirstAuto() {
        return firstAuto;
    }

    public void setFirstAuto(boolean firstAuto) {
        this.firstAuto = firstAuto;
    }

    public boolean isOpenCamera() {
        return openCamera;
    }

    public void setOpenCamera(boolean openCamera) {
        this.openCamera = openCamera;
    }

    public DssBean getDss() {
        return dss;
    }

    /**
     * Only serialNumber counts; id, name and every other field are ignored. Two models whose
     * serial numbers are both null are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false. It is true for subclasses
        // as well.
        if (!(o instanceof DeviceModel)) {
            return false;
        }
        String other = ((DeviceModel) o).serialNumber;
        return serialNumber == null ? other == null : serialNumber.equals(other);
    }

    /**
     * Kept in step with equals: equal serial numbers give equal hashes, and a null serial number
     * hashes to 0. Changing serialNumber while the model is a HashSet member or HashMap key leaves
     * it in the wrong bucket.
     */
    @Override
    public int hashCode() {
        return serialNumber == null ? 0 : serialNumber.hashCode();
    }

    /**
     * workMode is the device's System.WorkMode: 1 armed, 2 disarmed, 3 by schedule, 4 automatic by distance,
     * 6 night watch.
     */
    public static class DssBean implements Serializable {
        /**
         * 0 when the reply has no value, which is none of the listed modes.
         */
        private int workMode;
        /**
         * Null when the reply has no rule setting, so anything parsing it must check first.
         */
        private String alarmRuleSetting;

        public int getWorkMode() {
            return workMode;
        }

        public void setWorkMode(int workMode) {
            this.workMode = workMode;
        }

        public String getAlarmRuleSetting() {
            return alarmRuleSetting;
        }

        public void setAlarmRuleSetting(String alarmRuleSetting) {
            this.alarmRuleSetting = alarmRuleSetting;
        }
    }
}

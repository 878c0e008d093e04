/*
 * Builds a bind request for a device from one of three constructor shapes. Each shape fills a
 * different subset of the serial number, MAC, time zone, coordinates, location, qid, passwords and
 * device name fields. Fields a constructor skips stay null or zero.
 */
package com.calvonex.sens8CN.http.model;

public class ThirdBindRequestModel {

    private String serialNumber;
    private String deviceMac;
    private int timeZone;
    private String timeZoneId;
    /**
     * latitudeAndLongitude, location, qid, admPwd, newPwd and deviceName have no getters or
     * setters, so only a constructor can set them.
     */
    private String latitudeAndLongitude;
    private String location;

    private String qid;
    private String admPwd;
    private String newPwd;
    private String deviceName;

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public int getTimeZone() {
        return timeZone;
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

    /**
     * Takes the serial number before the MAC, while the eight-argument constructor takes the MAC
     * first; swapping them stores each value in the other's field without any error.
     */
    public ThirdBindRequestModel(String serialNumber, String deviceMac, int timeZone, String timeZoneId) {
        this.serialNumber = serialNumber;
        this.deviceMac = deviceMac;
        this.timeZone = timeZone;
        this.timeZoneId = timeZoneId;
    }

    /**
     * The fifth String argument selects this form over the one above; it stores coordinates and
     * location instead of a MAC.
     */
    public ThirdBindRequestModel(String serialNumber, String latitudeAndLongitude, int timeZone, String timeZoneId, String location) {
        this.serialNumber = serialNumber;
        this.latitudeAndLongitude = latitudeAndLongitude;
        this.timeZone = timeZone;
        this.timeZoneId = timeZoneId;
        this.location = location;
    }


    public ThirdBindRequestModel(String deviceMac, String serialNumber, int timeZone, String timeZoneId, String qid, String admPwd, String newPwd, String deviceName) {
        this.deviceMac = deviceMac;
        this.serialNumber = serialNumber;
        this.timeZone = timeZone;
        this.timeZoneId = timeZoneId;
        this.qid = qid;
        this.admPwd = admPwd;
        this.newPwd = newPwd;
        this.deviceName = deviceName;
    }
}

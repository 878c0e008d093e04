/*
 * Carries the data for binding a device: a serial number, a latitude and longitude pair as one
 * string, a time zone as both an int and a string id, and a location.
 */
package com.calvonex.sens8CN.http.model;

public class SmokeBindModel {

    private String serialNumber;
    private String latitudeAndLongitude;
    private int timeZone;
    private String timeZoneId;
    private String location;

    public String getLatitudeAndLongitude() {
        return latitudeAndLongitude;
    }

    public void setLatitudeAndLongitude(String latitudeAndLongitude) {
        this.latitudeAndLongitude = latitudeAndLongitude;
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

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * This is the only constructor, so every instance is built with all five values at once,
     * though any String may be null; the setters can change them later.
     */
    public SmokeBindModel(String serialNumber, String latitudeAndLongitude, int timeZone, String timeZoneId, String location) {
        this.serialNumber = serialNumber;
        this.latitudeAndLongitude = latitudeAndLongitude;
        this.timeZone = timeZone;
        this.timeZoneId = timeZoneId;
        this.location = location;
    }
}

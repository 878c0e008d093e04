/*
 * Mutable holder for three strings about a device: its name, a combined latitude-and-longitude
 * value and a location, all set by the single constructor.
 */
package com.calvonex.sens8CN.model;

public class UpdateDeviceAddSuccess {
    private String deviceName;
    /**
     * Both coordinates share one String; the class neither parses nor validates its format.
     */
    private String latitudeAndLongitude;
    private String location;

    public UpdateDeviceAddSuccess(String deviceName, String latitudeAndLongitude, String location) {
        this.deviceName = deviceName;
        this.latitudeAndLongitude = latitudeAndLongitude;
        this.location = location;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getLatitudeAndLongitude() {
        return latitudeAndLongitude;
    }

    public void setLatitudeAndLongitude(String latitudeAndLongitude) {
        this.latitudeAndLongitude = latitudeAndLongitude;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}

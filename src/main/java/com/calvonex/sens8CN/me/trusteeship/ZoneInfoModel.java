/*
 * Holds one community as it was received: its name, address, city and position, with getters only.
 */
package com.calvonex.sens8CN.me.trusteeship;

/**
 * A community (platform/v1/communities/location and /vague). geo is "latitude,longitude".
 */
public class ZoneInfoModel {
    private int id;
    private String fullName;
    private String fullAddress;
    private String city;
    /**
     * Kept as a single string, with no parsing here.
     */
    private String geo;

    public int getId() {
        return id;
    }

    public String getFullName() {
        return fullName;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public String getCity() {
        return city;
    }

    public String getGeo() {
        return geo;
    }
}

package com.amap.api.services.geocoder;

/**
 * Stand-in for the AMap search SDK's StreetNumber (com.amap.api.services.geocoder): the street
 * part of a RegeocodeAddress.
 */
public class StreetNumber {
    private String street = "";
    private String number = "";

    public String getStreet() {
        return street;
    }

    public String getNumber() {
        return number;
    }
}

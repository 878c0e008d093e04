package com.amap.api.services.geocoder;

/**
 * Stand-in for the AMap search SDK's RegeocodeAddress (com.amap.api.services.geocoder): the
 * address that the geocoding service named for a point (read from its JSON with Gson, see
 * GeocodeSearch). A field the service leaves out is empty.
 */
public class RegeocodeAddress {
    private String formatAddress = "";
    private String province = "";
    private String city = "";
    private String district = "";
    private String township = "";
    private StreetNumber streetNumber = new StreetNumber();

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getTownship() {
        return township;
    }

    public StreetNumber getStreetNumber() {
        return streetNumber;
    }
}

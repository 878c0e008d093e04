package com.calvonex.sens8CN.util;

import android.text.TextUtils;

import com.calvonex.sens8CN.http.model.DeviceModel;

/**
 * Distance between the phone and a device, for the automatic arm mode.
 */
public class DistanceUtil {
    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * Great-circle distance in whole metres from (longitude, latitude) to the device's stored
     * "lat,lon". A device without a position gives 0.
     */
    public static int getDistance(double longitude, double latitude, DeviceModel deviceModel) {
        String latLon = deviceModel == null ? null : deviceModel.getLatitudeAndLongitude();
        if (TextUtils.isEmpty(latLon)) {
            return 0;
        }
        String[] parts = latLon.split(",");
        if (parts.length < 2) {
            return 0;
        }
        double deviceLat = Double.parseDouble(parts[0].trim());
        double deviceLon = Double.parseDouble(parts[1].trim());
        return (int) getDistance(longitude, latitude, deviceLon, deviceLat);
    }

    /** Haversine distance in metres between two points. */
    public static double getDistance(double lon1, double lat1, double lon2, double lat2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lon1) - Math.toRadians(lon2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * EARTH_RADIUS;
    }
}

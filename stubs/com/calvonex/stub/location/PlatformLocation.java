package com.calvonex.stub.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Part of the map and location stand-ins (not of the app): the phone's position as the
 * platform's LocationManager last knew it, GPS first, then network. A run or a test sets it
 * (under Robolectric through ShadowLocationManager).
 */
public final class PlatformLocation {

    private PlatformLocation() {
    }

    /**
     * Null when no provider has a fix.
     *
     * @throws SecurityException when the app holds no location permission
     */
    public static Location lastKnown(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        return location != null ? location : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }
}

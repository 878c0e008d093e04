package com.calvonex.sens8CN.util;

import android.content.Context;
import android.location.LocationManager;

import com.calvonex.sens8CN.SensApp;

public class LocationUtils {

    /** True when the phone's location service is on, by GPS or by network. */
    public static boolean isLocationAndEnabled() {
        LocationManager manager = (LocationManager) SensApp.getContext().getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}

/*
 * This stub never asks for a new position, unlike the AMap SDK, which runs its own positioning:
 * each report is whatever fix the platform last cached, so an unchanged cache reports the same
 * place every interval.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.calvonex.stub.location.PlatformLocation;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the AMap location SDK's AMapLocationClient (com.amap.api.location): after
 * startLocation it reports the platform's last known position (GPS, then network) to its
 * listeners on the main looper, once or every option interval until stopLocation. Without a fix
 * or without permission it reports an AMapLocation with an error code.
 */
public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new CopyOnWriteArrayList<>();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            AMapLocation location;
            try {
                Location fix = PlatformLocation.lastKnown(context);
                location = fix != null ? new AMapLocation(fix)
                        : new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "no location fix");
            } catch (SecurityException e) {
                location = new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "no location permission");
            }
            if (option.isOnceLocation()) {
                started = false;
            }
            for (AMapLocationListener listener : listeners) {
                listener.onLocationChanged(location);
            }
            if (started) {
                handler.postDelayed(this, option.getInterval());
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void startLocation() {
        handler.removeCallbacks(locate);
        started = true;
        handler.post(locate);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(locate);
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }
}

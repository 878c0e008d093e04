/*
 * Feeds fused location fixes from Google Play services onto the "bus_tag_mode_map_auto" bus tag
 * that the map activity reads. onCreate builds the API client, a five-second high-accuracy request
 * and the listener, and takes a partial wake lock; onStartCommand connects the client and on
 * Android O and later goes to the foreground. Updates are requested only in onConnected, after a
 * location permission check, and every fix is posted unfiltered. onDestroy removes updates,
 * disconnects, clears the static isStarted flag and releases the wake lock.
 */
package com.calvonex.sens8CN.device.devicemode;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.RxBusUtil;

public class AutoMapService extends Service implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    public static final String TAG = "AutoMapService";
    public static boolean isStarted;
    /**
     * Acquired without a timeout in onCreate, so it stays held until releaseWakeLock runs in
     * onDestroy.
     */
    PowerManager.WakeLock mWakeLock;
    private GoogleApiClient locationClient = null;
    private LocationRequest mLocationRequest;
    private LocationListener listener;

    private void acquireWakeLock() {
        // The null check keeps a second call from acquiring a second lock.
        if (null == mWakeLock) {
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK
                    | PowerManager.ON_AFTER_RELEASE, "myService");
            if (null != mWakeLock) {
                mWakeLock.acquire();
            }
        }
    }

    private void releaseWakeLock() {
        if (null != mWakeLock) {
            mWakeLock.release();
            // Nulling after release makes a repeated releaseWakeLock call do nothing.
            mWakeLock = null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DebugLog.d(TAG + "===========onCreate");
        initGoogleApiClient();
        // The request and listener are built here, before onStartCommand connects, so onConnected
        // finds both set.
        setDefaultOption();
        initDefaultListener();
        acquireWakeLock();
    }

    private void initGoogleApiClient() {
        if(locationClient==null){
            locationClient = new GoogleApiClient.Builder(SensApp.getContext())
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
    }

    private void setDefaultOption(){
        if(mLocationRequest==null){
            mLocationRequest = LocationRequest.create();
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            mLocationRequest.setInterval(5 * 1000);
            // Fixes requested by other apps can reach this listener as often as once per second,
            // while the service itself asks for one every five seconds.
            mLocationRequest.setFastestInterval(1 * 1000);
        }
    }

    private void initDefaultListener(){
        if(listener==null){
            listener = new LocationListener() {
                @Override
                public void onLocationChanged(Location loc) {
                    DebugLog.d(TAG +"===========onLocationChanged");
                    double lon = loc.getLongitude();
                    double lat = loc.getLatitude();
                    DebugLog.d(TAG +"===========onLocationChanged=== lon  = "+lon+"; "+"lat"+ lat);
                    RxBusUtil.post("bus_tag_mode_map_auto", loc);
                }
            };
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DebugLog.d(TAG + "===========onStartCommand");
        if (null != locationClient) {
            // Connecting only starts the process; location updates begin in onConnected.
            locationClient.connect();
            DebugLog.d(TAG + "===========connect");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = NotificationManager.class.cast(getSystemService(NOTIFICATION_SERVICE));
            NotificationChannel channel = new NotificationChannel("channel_sens8_jg_sound1", "channel_sens8_jg_name",
                    NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(false);
            notificationManager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(this, "channel_sens8_jg_sound1")
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText("auto mode")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .build();
            startForeground(1, notification);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.d(TAG + "===========onDestroy");
        if (locationClient != null) {
            // Updates are removed only while connected; a client that never connected has nothing
            // to remove.
            if (null != listener && locationClient != null && locationClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(locationClient, listener);
            }
            listener = null;
            // 停止定位
            locationClient.unregisterConnectionCallbacks(this);
            locationClient.disconnect();
            // 销毁定位客户端
            locationClient = null;
        }
        // Reset even when the client was never built, so the flag is false after every onDestroy.
        isStarted = false;
        releaseWakeLock();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static void startService(Context context) {
        Intent intent = new Intent(context, AutoMapService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void stopService(Context context) {
        Intent intent = new Intent(context, AutoMapService.class);
        context.stopService(intent);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        DebugLog.d(TAG + "===========onConnected");
        // Without either permission no updates are requested and isStarted stays false; nothing
        // retries the request later.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Set when updates are requested, not on the first fix as in the AMap service.
        isStarted = true;
        LocationServices.FusedLocationApi.requestLocationUpdates(locationClient, mLocationRequest, listener);
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnecting leads back to onConnected, which requests updates again.
        locationClient.connect();
        DebugLog.d(TAG + "===========onConnectionSuspended");
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // A failed connection is only logged; no updates are requested and isStarted stays false.
        DebugLog.d(TAG + "===========onConnectionFailed");
    }


}

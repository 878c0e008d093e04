/*
 * Runs as a started service that feeds AMap location fixes onto the "bus_tag_mode_map_auto" bus
 * tag, which the map activity subscribes to. onCreate builds the location client and listener
 * once, onStartCommand starts locating every five seconds and on Android O and later puts the
 * service in the foreground with a notification. A fix with a zero coordinate is replaced by the
 * platform's last known location, converted to GCJ-02, or dropped when none is available.
 * onDestroy stops and releases the client and clears the static isStarted flag that the first
 * callback sets.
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
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.GPSUtil;
import com.calvonex.sens8CN.util.RxBusUtil;

public class AutoMapGaoDeService extends Service {
    public static final String TAG = "AutoMapGaoDeService";
    /**
     * Static flag shared with any code that checks it: set true on the first location callback,
     * even one that is later dropped, and reset to false in onDestroy.
     */
    public static boolean isStarted;
    private AMapLocationClient locationClient = null;

    private AMapLocationListener mMapLocationListener;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initGaoDe();
    }

    private void initGaoDe() {
        // The null checks make initGaoDe build the client and listener only once per service
        // instance.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(SensApp.getContext());
            locationClient.setLocationOption(getDefaultOption());
        }

        if (mMapLocationListener == null)
            mMapLocationListener = new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation loc) {
                    if (!isStarted) {
                        isStarted = true;
                    }
                    DebugLog.d(AutoMapGaoDeService.TAG + "===========onLocationChanged");
                    double lon = loc.getLongitude();
                    double lat = loc.getLatitude();
                    // A zero in either coordinate is treated as no fix; for example latitude 0.0
                    // with longitude 113.9 goes through the fallback.
                    if (lon == 0 || lat == 0) {
                        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                        try {
                            // Without either location permission the update is dropped silently.
                            if (ActivityCompat.checkSelfPermission(AutoMapGaoDeService.this.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                                    ActivityCompat.checkSelfPermission(AutoMapGaoDeService.this.getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                            //get最佳位置信息提供者
                            String LocationProvider = getBestProvider(locationManager);
                            //上面返回的String类型字符串，通过方法由此获取一个location对象
                            Location location = locationManager.getLastKnownLocation(LocationProvider);
                            // The converted pair is written back into loc so the posted object
                            // carries the same values as the local variables checked below.
                            if (null != location) {
                                double[] gps = GPSUtil.gps84_To_Gcj02(location.getLatitude(), location.getLongitude());
                                lon = gps[0];
                                lat = gps[1];
                                loc.setLatitude(gps[0]);
                                loc.setLongitude(gps[1]);
                            }
                        } catch (Exception exception) {
                        }
                        // Still zero here means neither source gave a usable position, so nothing
                        // is posted for this callback.
                        if (lon == 0 || lat == 0) {
                            DebugLog.d(AutoMapGaoDeService.TAG + "===========onLocationChanged=== lon  = " + lon + "; " + "lat" + lat);
                            DebugLog.d(AutoMapGaoDeService.TAG + "===========onLocationChanged=== return");
                            return;
                        }
                    }
                    DebugLog.d(AutoMapGaoDeService.TAG + "===========onLocationChanged=== lon  = " + lon + "; " + "lat" + lat);
                    // The activity's onUpdateMap receives this on the main thread and redraws the
                    // phone marker and distance panel.
                    RxBusUtil.post("bus_tag_mode_map_auto", loc);
                }
            };

        locationClient.setLocationListener(mMapLocationListener);
    }

    public String getBestProvider(LocationManager locationManager) {
        //返回一个存最佳提供者信息的对象
        Criteria criteria = new Criteria();//实例化criteria
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);//标准为粗超
        criteria.setAltitudeRequired(false);//是否需要高度信息
        criteria.setBearingRequired(false);//是否需要方向信息
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        //String类型字符串，通过getBestProvider方法，将最佳提供者信息存储到这个字符串中
        String provider = locationManager.getBestProvider(criteria, true);

        return provider;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command calls startLocation again, using the options set in initGaoDe.
        if (null != locationClient) {
            locationClient.startLocation();
        }
        // A service started with startForegroundService on Android O and later must call
        // startForeground, which createNotificationChannel does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = NotificationManager.class.cast(getSystemService(NOTIFICATION_SERVICE));
            // This channel id and notification id 1 are the same ones AutoMapService uses.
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
        // Stops locating, detaches the listener and destroys the client in that order, then nulls
        // both so a new service instance rebuilds them in onCreate.
        if (locationClient != null) {
            // 停止定位
            if (locationClient.isStarted())
                locationClient.stopLocation();

            // 移除定位监听
            if (null != mMapLocationListener)
                locationClient.unRegisterLocationListener(mMapLocationListener);

            // 销毁定位客户端
            mMapLocationListener = null;
            locationClient.onDestroy();
            locationClient = null;
            isStarted = false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Removes the foreground notification posted in onStartCommand.
            stopForeground(true);
        }
    }

    /**
     * 默认的定位参数
     */
    public AMapLocationClientOption getDefaultOption() {
        // High-accuracy, continuous locating every five seconds with a thirty-second network
        // timeout, address lookup and cached fixes allowed; setLocationProtocol is a static setter
        // on the class rather than a call on mOption.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
        mOption.setGpsFirst(false);//设置是否gps优先
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间
        mOption.setInterval(5000);//设置定位间隔
        mOption.setNeedAddress(true);//设置是否返回逆地理地址信息
        mOption.setOnceLocation(false);//设置是否单次定位
        mOption.setOnceLocationLatest(false);//设置是否等待wifi刷新
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络请求的协议
        mOption.setSensorEnable(false);//设置是否使用传感器
        mOption.setWifiScan(true); //设置是否开启wifi扫描
        mOption.setLocationCacheEnable(true); //设置是否使用缓存定位
        return mOption;
    }

    /**
     * Android O and later require startForegroundService for a service that goes to the
     * foreground; earlier versions use a plain start.
     */
    public static void startService(Context context) {
        Intent intent = new Intent(context, AutoMapGaoDeService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Stopping the service runs onDestroy, which releases the location client.
     */
    public static void stopService(Context context) {
        Intent intent = new Intent(context, AutoMapGaoDeService.class);
        context.stopService(intent);
    }
}

/*
 * Lets the user pick a point on an AMap 2D map and hands it back to the caller as an activity
 * result. LaunchForResult passes a starting latitude/longitude. onCreate reads them, and initMap
 * either converts them with GPSUtil.gps84_To_Gcj02 and centres the camera there, or, when both are
 * zero, starts a one-shot location fix whose listener moves the camera. The latitude and longitude
 * fields are shared by the fix listener, the camera listener and confirmGeo, so they always hold
 * the last known centre. confirmGeo converts that centre with GPSUtil.gcj02_To_Gps84 and returns
 * it with result code 100.
 */
package com.calvonex.sens8CN.family;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseActivity;
import com.calvonex.sens8CN.ui.dialog.SingleBtnDialog;
import com.calvonex.sens8CN.util.GPSUtil;

import butterknife.BindView;
import butterknife.OnClick;

public class LocationConfirmActivity extends BaseActivity {

    /**
     * Taken from mMapView in onCreate; initMap and both location paths use it, so it must be set
     * before initMap runs.
     */
    private AMap aMap;

    @BindView(R.id.location_confirm_map)
    MapView mMapView;
    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    /**
     * The pair (0, 0) is read in initMap as "no position given", so a caller cannot ask to start
     * exactly at that point.
     */
    private double latitude = 0;
    private double longitude = 0;

    //异步获取定位信息
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                // This branch writes no coordinates itself; confirmGeo sees the new centre only
                // once onCameraChangeFinish stores it.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()),
                        18.0F));
            } else {
                // Without a fix the map stays where it is, and confirmGeo returns that centre.
                latitude = aMap.getCameraPosition().target.latitude;
                longitude = aMap.getCameraPosition().target.longitude;
            }
            // Runs on success and failure alike, so the client delivers at most this one result
            // even though the option already asks for a single fix.
            mLocationClient.stopLocation();
        }
    };
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;

    private SingleBtnDialog mapInfoDialog;

    /**
     * Built lazily on the first tap of the info title, then reused for later taps.
     */
    private void initMapInfoDialog() {
        mapInfoDialog = new SingleBtnDialog(this);
        mapInfoDialog.setDialogInfo(getString(R.string.notice), getString(R.string.map_info_content));
        mapInfoDialog.setOnlyBtnTxt(R.string.map_info_btn);
    }

    @OnClick(R.id.map_info_title_text)
    void showInfoDialog() {
        if (mapInfoDialog == null) {
            initMapInfoDialog();
        }
        mapInfoDialog.showDialog();
    }

    @OnClick(R.id.map_continue_btn)
    void confirmGeo() {
        Intent data = new Intent();
        // latitude/longitude hold the map's own camera coordinates, so they go through the inverse
        // of the conversion applied in initMap before leaving the activity.
        double[] baiduGeoPoint = GPSUtil.gcj02_To_Gps84(latitude, longitude);
        data.putExtra("latitude", baiduGeoPoint[0]);
        data.putExtra("longitude", baiduGeoPoint[1]);
        // Callers started through LaunchForResult (request code 1000) should expect result code
        // 100 with the "latitude" and "longitude" extras.
        setResult(100, data);
        onBackPressed();
    }

    /**
     * Called only when no starting point was passed; the fix arrives asynchronously in
     * mLocationListener, after onCreate has returned.
     */
    private void initLocation() {
        //初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving低功耗模式，Device_Sensors仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置只定位一次
        mLocationOption.setOnceLocation(true);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_confirm_act_layout);
        setTitle(R.string.zone_map_title);

        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
        mMapView.onCreate(savedInstanceState);

        // Read before initMap, which needs them to choose between the location fix and the stored
        // point; a missing extra defaults to 0.0.
        latitude = getIntent().getDoubleExtra("latitude", 0.0);
        longitude = getIntent().getDoubleExtra("longitude", 0.0);

        //初始化地图控制器对象
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        initMap();
    }

    private void initMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.interval(2000);//2s定位一次
        // Alpha 0 makes the accuracy circle's outline and fill invisible, so only the custom icon
        // is drawn.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.mylocation_icon));
        //地图绑定定位图标样式
        if (aMap != null) {
            aMap.setMyLocationStyle(myLocationStyle);
            aMap.getUiSettings().setMyLocationButtonEnabled(false);

            aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
                @Override
                public void onMyLocationChange(Location location) {
                }
            });

            //监听地图滑动状态
            aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {
                }

                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition) {
                    // Each time the user stops panning, the visible centre replaces the stored
                    // point, so confirmGeo returns wherever the map was left.
                    latitude = cameraPosition.target.latitude;
                    longitude = cameraPosition.target.longitude;
                }
            });

            if (latitude == 0 && longitude == 0) {
                initLocation();
            } else {
                // Example: a caller passing (31.2, 121.4) gets the camera centred on the converted
                // pair at zoom 18, without the location client ever being created.
                double[] gpsGeo = GPSUtil.gps84_To_Gcj02(latitude, longitude);
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(gpsGeo[0], gpsGeo[1]),
                        18.0F));
            }
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        mMapView.onDestroy();
        // mLocationClient exists only if initLocation ran, so the null check covers the case where
        // a starting point was given.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * The coordinates go into the same extra keys that onCreate reads, and 1000 is the request
     * code the caller's onActivityResult will see.
     */
    public static void LaunchForResult(Activity activity, double latitude, double longitude) {
        Intent intent = new Intent(activity, LocationConfirmActivity.class);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        activity.startActivityForResult(intent, 1000);
    }
}

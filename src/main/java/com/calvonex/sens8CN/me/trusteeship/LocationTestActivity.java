/*
 * Shows an AMap map, records the camera's final centre after each move, and returns that latitude
 * and longitude to the launching Activity when the user presses back. Each Activity lifecycle
 * callback is forwarded to the MapView. The map listeners only write the two coordinate fields,
 * and onBackPressed reads them.
 */
package com.calvonex.sens8CN.me.trusteeship;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;

import butterknife.BindView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseActivity;

/**
 * 用来测试经纬度坐标准确度的Activity
 */

public class LocationTestActivity extends BaseActivity {
    @BindView(R.id.test_location_map)
    MapView mMapView;

    private AMap aMap;

    /**
     * Both stay 0.0 until the camera finishes its first move, so an immediate back press returns
     * 0.0, 0.0.
     */
    private double longitude;
    private double latitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_test_act_layout);
        // mMapView is used straight after setContentView, so it must already be bound by then; the
        // saved state is passed so the map can restore itself.
        mMapView.onCreate(savedInstanceState);
        if(aMap == null){
            aMap = mMapView.getMap();
        }
        initMap();
    }

    private void initMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // Sets a 2000 ms update interval; alpha 0 makes the stroke and fill of the accuracy circle
        // fully transparent.
        myLocationStyle.interval(2000);
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));

        if(aMap != null){
            aMap.setMyLocationEnabled(true);
            aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
                @Override
                public void onMyLocationChange(Location location) {

                }
            });
            aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {
                }

                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition) {
                    // Only the end of a move is recorded, so intermediate camera positions never
                    // overwrite the pair.
                    latitude = cameraPosition.target.latitude;
                    longitude = cameraPosition.target.longitude;
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("test_latitude", latitude);
        intent.putExtra("test_longitude", longitude);
        // The result is set before super.onBackPressed finishes the Activity, with result code 0
        // and the extras test_latitude and test_longitude.
        setResult(0, intent);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    public static void LaunchForResult(Activity activity){
        Intent intent = new Intent(activity, LocationTestActivity.class);
        // Request code 10 identifies this result in the caller's onActivityResult.
        activity.startActivityForResult(intent, 10);
    }
}

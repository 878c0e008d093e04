/*
 * Shows a map with two markers, one for the phone's position and one for the device's stored
 * position, plus a panel with the device name, arm state and auto distance. The phone position
 * comes first from the last known location in onCreate and then from positions posted on the
 * "bus_tag_mode_map_auto" bus tag, which the location services in this package send. Every marker
 * or panel update reads the device again through the presenter by the id passed in the launch
 * intent, so the screen follows the current DeviceModel. The camera fits both markers only once,
 * and every MapView lifecycle call is forwarded from the matching activity callback.
 */
package com.calvonex.sens8CN.device.devicemode;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.model.SpannableConfModel;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.GPSUtil;
import com.calvonex.sens8CN.util.RxBusUtil;
import com.calvonex.sens8CN.util.UtilSens8;

import java.math.BigDecimal;

public class AutoMapGaoDeActivity extends BaseMvpActivity<AutoMapView, AutoMapPresenter>
        implements AutoMapView {
    /**
     * Intent extra key that launch writes and onCreate reads, with -1 as the value when the extra
     * is missing.
     */
    public static final String EXTRA_DEVICE_ID = "device_id";
    TextView mapDistanceTV;
    TextView distanceIcon;
    TextView deviceName;
    /**
     * Set true in onCreate and cleared by the first addMarker that reaches the camera step, so
     * later updates move the markers without moving the camera.
     */
    private boolean isNeedAnimate;
    private long deviceId;
    private AMap aMap;
    private MapView mapView;
    private Marker mLocMarker;
    private Marker mDevMarker;
    /**
     * Last drawn phone and device coordinates, already converted when the device lies inside
     * China; addMarker writes them and then reads them back.
     */
    private double currentLat;
    private double currentLon;
    private double devicesLat;
    private double devicesLon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_map_gaode);
        RxBusUtil.register(this);
        setTitle(R.string.map_auto_arm);
        isNeedAnimate = true;
        mapView = (MapView) findViewById(R.id.map);
        // MapView needs onCreate with the saved state before getMap is used; the same bundle
        // receives the map state in onSaveInstanceState.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // The built-in my-location layer is off because the phone position is drawn as its own
        // marker in addMarker.
        aMap.setMyLocationEnabled(false);

        Intent intent = getIntent();
        deviceId = intent.getLongExtra(EXTRA_DEVICE_ID, -1);
        // An id of -1 or an unknown id makes getDeviceModel return null, and the activity then
        // closes before any view is filled.
        DeviceModel model = presenter.getDeviceModel(deviceId);
        if (model == null) {
            finish();
            return;
        }
        deviceName.setText(model.getDeviceName());
        // In AUTO mode the distance panel is filled at once; otherwise it first appears with the
        // first bus update.
        if (model.getDss().getWorkMode() == ModeActivity.AUTO)
            setInfoMap();
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            // With neither location permission granted the method returns here, and the map stays
            // empty until the first bus update arrives.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            //get最佳位置信息提供者
            String LocationProvider = getBestProvider(locationManager);
            //上面返回的String类型字符串，通过方法由此获取一个location对象
            Location location = locationManager.getLastKnownLocation(LocationProvider);
            // getLastKnownLocation can return null, for example when the chosen provider has no
            // cached fix, and then only bus updates place the markers; any exception in the lookup
            // is swallowed for the same result.
            if (location != null)
                setTarget(location.getLatitude(), location.getLongitude());
        } catch (Exception e) {

        }

    }

    /**
     * Runs on the main thread because it changes map markers and views; delivery starts at
     * RxBusUtil.register in onCreate and stops at unRegister in onDestroy.
     */
    @Subscribe(
            tags = {@Tag("bus_tag_mode_map_auto")},
            thread = EventThread.MAIN_THREAD
    )
    public void onUpdateMap(Location model) {
        DebugLog.d("AutoMapService===========AutoMapActivity=== lon  = " + model.getLongitude() + "; " + "lat" + model.getLatitude());
        setTarget(model.getLatitude(), model.getLongitude());
        setInfoMap();
    }

    /**
     * Parameters shadow the fields; updates that arrive before the map exists are dropped.
     */
    private void setTarget(double currentLat, double currentLon) {
        if (aMap == null)
            return;
        addMarker(currentLat, currentLon);
    }

    /**
     * Reads the device position as a "lat,lon" string, so "22.5,114.0" gives devicesLat 22.5 and
     * devicesLon 114.0; an empty string or a missing device leaves the markers unchanged.
     */
    private void addMarker(double currentLat, double currentLon) {
        DeviceModel model = presenter.getDeviceModel(deviceId);
        if (null == model)
            return;
        String lat = model.getLatitudeAndLongitude();
        if (TextUtils.isEmpty(lat))
            return;
        String[] ss = lat.split(",");
        this.currentLat = currentLat;
        this.currentLon = currentLon;
        this.devicesLat = Double.parseDouble(ss[0]);
        this.devicesLon = Double.parseDouble(ss[1]);

        // The choice rests on the device point alone: when the device is inside China both points
        // are converted from WGS-84 to GCJ-02, the system AMap draws in, and otherwise both stay
        // as given.
        if (!GPSUtil.outOfChina(devicesLat, devicesLon)) {
            double[] gcjPoint = GPSUtil.gps84_To_Gcj02(this.currentLat, this.currentLon);
            double[] bdPoint = GPSUtil.gps84_To_Gcj02(devicesLat, devicesLon);
            this.currentLat = gcjPoint[0];
            this.currentLon = gcjPoint[1];
            this.devicesLat = bdPoint[0];
            this.devicesLon = bdPoint[1];
        }

        // Old markers are removed first so each update leaves at most one phone marker and one
        // device marker.
        if (null != mLocMarker)
            mLocMarker.remove();

        mLocMarker = aMap.addMarker(new MarkerOptions()
                .position(new LatLng(this.currentLat, this.currentLon))
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_location))
        );
        if (null != mDevMarker)
            mDevMarker.remove();

        // Device type 1 and type 2 each get their own icon; any other type draws no device marker,
        // though the old one was still removed.
        if (model.getDeviceType() == 1) {
            mDevMarker = aMap.addMarker(new MarkerOptions()
                    .position(new LatLng(devicesLat, devicesLon))
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.auto_indoor))
            );
        } else if (model.getDeviceType() == 2) {
            mDevMarker = aMap.addMarker(new MarkerOptions()
                    .position(new LatLng(devicesLat, devicesLon))
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.auto_outdoor))
            );
        }

        if (isNeedAnimate) {
            isNeedAnimate = false;
            // The bounds hold both points and are framed with 50 pixels of padding.
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(new LatLng(this.currentLat, this.currentLon));
            builder.include(new LatLng(devicesLat, devicesLon));
            aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
        }
    }

    /**
     * Fills the distance panel from the device's auto distance and arm state; it runs at create in
     * AUTO mode and on every bus update.
     */
    private void setInfoMap() {
        DeviceModel model = presenter.getDeviceModel(deviceId);
        if (null == model)
            return;
        float autoDistance = model.getAutoDistance();
        // Values of 1000 and up are scaled to kilometres, so 1500 becomes 1.5 and is shown as 1.5
        // with the km unit.
        if (autoDistance >= 1000.0F) {
            autoDistance = autoDistance / 1000.0F;
        }
        BigDecimal bigDecimal = new BigDecimal((double) autoDistance);

        // Rounds half up to one decimal; the unit below is chosen from the unscaled value, so
        // 999.96 stays in metres and shows as 1000.0 m.
        autoDistance = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        // Only the exact string "on" counts as armed; every other value shows the home label and
        // colours.
        if (model.getArm().equals("on")) {
            distanceIcon.setText(getString(R.string.mode_away));
            distanceIcon.setTextColor(Color.parseColor("#FF9F43"));
            distanceIcon.setBackgroundResource(R.mipmap.map_armed_bkg);
        } else {
            distanceIcon.setText(getString(R.string.mode_home));
            distanceIcon.setTextColor(Color.parseColor("#58CD8A"));
            distanceIcon.setBackgroundResource(R.mipmap.map_disarmed_bkg);
        }

        String units = autoDistance + getString(model.getAutoDistance() >= 1000 ? R.string.length_km : R.string.length_m);
        String tips = getString(R.string.map_distance, units);
        // Colours the units text where it first occurs in the formatted tip string.
        SpannableStringBuilder spannableStringBuilder = UtilSens8.spanWithSourceString(
                tips,
                new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(), units, tips.indexOf(units), "#489BFF")
        );

        mapDistanceTV.setVisibility(View.VISIBLE);
        mapDistanceTV.setText(spannableStringBuilder);
    }

    /**
     * Asks for an enabled provider meeting coarse accuracy, low power, no altitude or bearing,
     * with cost allowed; LocationManager returns null when no enabled provider qualifies.
     */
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
    protected void onResume() {
        super.onResume();
        // MapView needs each activity lifecycle call forwarded so its own drawing and resources
        // follow the activity.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering before the map is destroyed keeps bus events from reaching a destroyed
        // map.
        RxBusUtil.unRegister(this);
        mapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public AutoMapPresenter createPresenter() {
        return new AutoMapPresenter(ManagerProvider.providerDeviceManager());
    }

    /**
     * FLAG_ACTIVITY_SINGLE_TOP makes an instance already at the top receive the intent through
     * onNewIntent rather than onCreate.
     */
    public static void launch(Context context, long deviceId) {

        Intent intent = new Intent();
        intent.setClass(context, AutoMapGaoDeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_DEVICE_ID, deviceId);
        context.startActivity(intent);
    }

}

/*
 * Shows a map with the phone's position and a device marker, plus a banner with the device's auto
 * distance and armed state. onCreate loads the device by the id in the intent, finishing if none
 * is found; it then registers with RxBus and requests the map. Once the map is ready it centres on
 * the last known location, provided location permission is granted. Later positions arrive on the
 * main thread through the bus tag bus_tag_mode_map_auto, and each one moves both markers and
 * refreshes the banner. The bus registration made in onCreate is removed in onDestroy.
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

import butterknife.BindView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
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
import java.math.RoundingMode;

public class AutoMapActivity extends BaseMvpActivity<AutoMapView, AutoMapPresenter> implements AutoMapView {

    public static final String EXTRA_DEVICE_ID = "device_id";
    public static final int DISTANCE = 500;
    public static final int DISTANCE_PROTECT = 50;

    @BindView(R.id.map_distance_tv)
    TextView mapDistanceTV;
    @BindView(R.id.distance_icon)
    TextView distanceIcon;
    @BindView(R.id.device_name)
    TextView deviceName;

    private GoogleMap mMap;
    private LocationManager locationManager;
    /**
     * True when no starting location was found at map-ready time, so the next update moves the
     * camera once.
     */
    private boolean isNeedAnimate;
    /**
     * Markers are kept so each update can remove the old ones before adding new ones.
     */
    private Marker mLocMarker;
    private Marker mDevMarker;
    private double currentLat;
    private double currentLon;
    private double devicesLat;
    private double devicesLon;
    /**
     * Holds -1 when the intent carries no id.
     */
    private long deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_map);
        RxBusUtil.register(this);
        setTitle(R.string.map_auto_arm);

        deviceId = getIntent().getLongExtra(EXTRA_DEVICE_ID, -1);
        DeviceModel deviceModel = presenter.getDeviceModel(deviceId);
        if (deviceModel == null) {
            finish();
            return;
        }
        deviceName.setText(deviceModel.getDeviceName());
        // The distance banner is shown at start only in AUTO mode. Otherwise it first appears on
        // a location update.
        if (deviceModel.getDss().getWorkMode() == ModeActivity.AUTO) {
            setInfoMap();
        }
        MapFragment mapFragment = (MapFragment) this.getFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mMap = googleMap;
                locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                String provider = getBestProvider(locationManager);
                // Without fine or coarse location permission this returns early; isNeedAnimate
                // keeps its default false, so bus updates place markers but leave the camera where
                // it is.
                if (ActivityCompat.checkSelfPermission(AutoMapActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(AutoMapActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // getBestProvider can return null when no enabled provider matches, and that case
                // is treated here as having no location.
                Location location = provider == null ? null : locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    setTarget(location.getLatitude(), location.getLongitude(), true);
                    isNeedAnimate = false;
                } else {
                    isNeedAnimate = true;
                }
            }
        });
    }

    /**
     * Centres the camera only on the first placement (isBackTo) or when isNeedAnimate is set,
     * clearing that flag after one use. Markers are redrawn on every call, and calls made before
     * the map is ready are ignored.
     */
    private void setTarget(double lati, double lone, boolean isBackTo) {
        if (mMap == null) return;
        CameraPosition cameraPosition = new CameraPosition.Builder().target(
                new LatLng(lati, lone))      // Sets the center of the map to location user
                .zoom(13.5f)                   // Sets the zoom
                .bearing(0)                // Sets the orientation of the camera to north
                .build();                   // Creates a CameraPosition from the builder
        if (isBackTo || isNeedAnimate) {
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            if (isNeedAnimate)
                isNeedAnimate = false;
        }
        addMarker(cameraPosition);
    }

    @Subscribe(tags = @Tag("bus_tag_mode_map_auto"), thread = EventThread.MAIN_THREAD)
    public void onUpdateMap(Location location) {
        DebugLog.d("AutoMapService===========AutoMapActivity=== lon  = " + location.getLongitude() + "; lat" + location.getLatitude());
        setTarget(location.getLatitude(), location.getLongitude(), false);
        setInfoMap();
    }

    /**
     * Builds the banner text: distances of 1000 or more are shown in km, otherwise in m, rounded
     * half-up to one decimal. For example, 1250 becomes 1.25 and then 1.3 with the km unit, while
     * 850 stays 850.0 with the m unit.
     */
    private void setInfoMap() {
        DeviceModel deviceModel = presenter.getDeviceModel(deviceId);
        if (deviceModel == null)
            return;
        float distance = deviceModel.getAutoDistance();
        String unit;
        if (distance >= 1000)
            unit = getString(R.string.length_km);
        else
            unit = getString(R.string.length_m);
        if (distance >= 1000) {
            distance /= 1000;
        }
        float distanceFormat = new BigDecimal(distance).setScale(1, RoundingMode.HALF_UP).floatValue();
        // An arm value of "on" selects the away style; any other value selects the home style.
        if (deviceModel.getArm().equals("on")) {
            distanceIcon.setText(getString(R.string.mode_away));
            distanceIcon.setTextColor(Color.parseColor("#FF9F43"));
            distanceIcon.setBackgroundResource(R.mipmap.map_armed_bkg);
        } else {
            distanceIcon.setText(getString(R.string.mode_home));
            distanceIcon.setTextColor(Color.parseColor("#58CD8A"));
            distanceIcon.setBackgroundResource(R.mipmap.map_disarmed_bkg);
        }
        String dataInfo = distanceFormat + unit;
        String result = getString(R.string.map_distance, dataInfo);
        // Colours the number-and-unit part of the formatted sentence, found at its first index in
        // the result.
        SpannableStringBuilder builder = UtilSens8.spanWithSourceString(result, new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(),
                dataInfo, result.indexOf(dataInfo), "#489BFF"));
        mapDistanceTV.setVisibility(View.VISIBLE);
        mapDistanceTV.setText(builder);
    }

    /**
     * Reads the device position from a "lat,lon" string. Nothing is drawn when the device is
     * missing or the string is empty.
     */
    private void addMarker(CameraPosition cameraPosition) {
        DeviceModel deviceModel = presenter.getDeviceModel(deviceId);
        if (deviceModel == null)
            return;
        String latlon = deviceModel.getLatitudeAndLongitude();
        if (TextUtils.isEmpty(latlon)){
            return;
        }
        String[] loc = latlon.split(",");

        // The phone position is taken from the camera target, the same point that was passed to
        // setTarget.
        currentLat = cameraPosition.target.latitude;
        currentLon = cameraPosition.target.longitude;
        devicesLat = Double.parseDouble(loc[0]);
        devicesLon = Double.parseDouble(loc[1]);
        // The device position alone decides whether to convert; when it does, both points are
        // converted with gps84_To_Gcj02.
        if (!GPSUtil.outOfChina(devicesLat, devicesLon)) {
            double[] d = GPSUtil.gps84_To_Gcj02(currentLat, currentLon);
            currentLat = d[0];
            currentLon = d[1];
            double[] d2 = GPSUtil.gps84_To_Gcj02(devicesLat, devicesLon);
            devicesLat = d2[0];
            devicesLon = d2[1];
        }
        // Removing the previous marker keeps only one phone marker on the map.
        if (mLocMarker != null)
            mLocMarker.remove();

        mLocMarker = mMap.addMarker(new MarkerOptions()
                .position(new LatLng(currentLat, currentLon))
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_location)));
        if (mDevMarker != null)
            mDevMarker.remove();
        // Type 1 gets the indoor icon and type 2 the outdoor icon; other types get no device
        // marker.
        if (deviceModel.getDeviceType() == 1) {
            mDevMarker = mMap.addMarker(new MarkerOptions()
                    .position(new LatLng(devicesLat, devicesLon))
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.auto_indoor)));
        } else if (deviceModel.getDeviceType() == 2){
            mDevMarker = mMap.addMarker(new MarkerOptions()
                    .position(new LatLng(devicesLat, devicesLon))
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.auto_outdoor)));
        }

    }


    @Override
    public AutoMapPresenter createPresenter() {
        return new AutoMapPresenter(ManagerProvider.providerDeviceManager());
    }

    /**
     * Asks for a coarse, low-power provider with cost allowed; passing true limits the choice to
     * enabled providers.
     */
    public String getBestProvider(LocationManager locationManager) {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        return locationManager.getBestProvider(criteria, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBusUtil.unRegister(this);
    }

    /**
     * With SINGLE_TOP, an instance already at the top of the task is reused instead of a second
     * one being started.
     */
    public static void launch(Context context, long deviceId) {
        Intent intent = new Intent();
        intent.setClass(context, AutoMapActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_DEVICE_ID, deviceId);
        context.startActivity(intent);
    }
}

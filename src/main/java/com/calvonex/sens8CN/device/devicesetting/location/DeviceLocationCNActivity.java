/*
 * Lets the user move an AMap 2D map to choose a new location for a device and sends that point and
 * its address to the presenter. onCreate reads the DeviceModel that Launch puts under "device" and
 * disables the continue button. It then calls initLocation, which registers a location listener
 * and a camera listener. The first location fix centres the camera. Each finished camera change
 * stores the map centre in latitude and longitude and starts a reverse geocode.
 * onRegeocodeSearched enables continue only for a non-empty address. DoContinue converts the
 * centre to WGS-84 for the presenter, which answers through UpdateLocationSuccess or
 * UpdateLocationFailed.
 */
package com.calvonex.sens8CN.device.devicesetting.location;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.device.AddDeviceMapPresenter;
import com.calvonex.sens8CN.device.AddDeviceMapView;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.ui.view.ConfirmDialog;
import com.calvonex.sens8CN.ui.view.LoadingDialog;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.GPSUtil;
import com.calvonex.sens8CN.util.RxBusUtil;

import java.util.Locale;

public class DeviceLocationCNActivity extends BaseMvpActivity<AddDeviceMapView, AddDeviceMapPresenter> implements AddDeviceMapView, GeocodeSearch.OnGeocodeSearchListener {
    @BindView(R.id.map)
    MapView mapView;
    @BindView(R.id.map_address_text)
    TextView addressText;
    @BindView(R.id.map_continue_btn)
    Button confirmBtn;
    @BindView(R.id.map_info_title_text)
    TextView titleText;

    /**
     * Stays null if mapView is null, so every use checks it first.
     */
    private AMap aMap;
    private DeviceModel deviceModel;
    private LoadingDialog loadingDialog;
    private ConfirmDialog mapInfoDialog;
    private ConfirmDialog faildDialog;
    /**
     * The map point the user has chosen, in the map's GCJ-02 coordinates. It is set by the first
     * fix and by each finished camera change.
     */
    private double latitude, longitude;
    /**
     * The latest device fix, which BackToLL returns to. Both stay 0.0 until the first fix arrives.
     */
    private double backLa, backLn;
    private GeocodeSearch  geocodeSearch;
    /**
     * The last address returned by a successful reverse geocode. It is null until then and keeps
     * its previous value when a later lookup fails.
     */
    private String addressStr;
    /**
     * Makes only the first fix move the camera, so later fixes don't pull the map away from the
     * point the user picked.
     */
    private boolean cameraCentred;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RxBusUtil.register(this);
        setContentView(R.layout.device_location_zh_map);
        setTitle(R.string.device_location_update);

        // The activity must be started through Launch or with a DeviceModel under "device"; a
        // missing extra makes the next line throw NullPointerException.
        deviceModel = (DeviceModel) getIntent().getSerializableExtra("device");

        // For device types 4 and 5 the title shows no compound drawables, but tapping it still
        // opens the map info dialog.
        if (deviceModel.getDeviceType() == 5 || deviceModel.getDeviceType() == 4) {
            titleText.setCompoundDrawables(null, null, null, null);
        }

        // Continue stays grey and unclickable until a reverse geocode returns a non-empty address.
        confirmBtn.setBackgroundColor(Color.GRAY);
        confirmBtn.setClickable(false);
        // MapView needs the activity's lifecycle calls forwarded to it, and this one comes before
        // initLocation reads the map.
        mapView.onCreate(savedInstanceState);
        initLocation();
        loadingDialog = new LoadingDialog(this);
        initMapInfoDialog();
        initFailedDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        RxBusUtil.unRegister(this);
        mapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        mapView.onSaveInstanceState(outState);
    }

    private void initLocation() {
        if (mapView != null) {
            aMap = mapView.getMap();
        }

        // The geocoder is created even when aMap is null; its results arrive in
        // onRegeocodeSearched.
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // Location updates are requested every 2000 ms.
        myLocationStyle.interval(2000);
        // A fully transparent stroke and fill hide the accuracy circle, so only the location icon
        // is drawn.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.mylocation_icon));


        if (aMap != null) {
            aMap.setMyLocationStyle(myLocationStyle);
            aMap.setMyLocationEnabled(true);
            aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
                @Override
                public void onMyLocationChange(Location location) {
                    // The first fix centres the camera at zoom 18. Each fix is stored as the
                    // point the back-to-location button returns to.
                    if (!cameraCentred) {
                        cameraCentred = true;
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(),
                                location.getLongitude()), 18));
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                    }
                    backLa = location.getLatitude();
                    backLn = location.getLongitude();
                }
            });

            aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {

                }

                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition) {
                    // The finished camera position becomes the selected point, and a new address
                    // lookup starts for it.
                    latitude = cameraPosition.target.latitude;
                    longitude = cameraPosition.target.longitude;
                    refreshLocationByGaode(new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude));
                }
            });
        }

    }

    private void refreshLocationByGaode(LatLonPoint locationPoint) {
        // Looks for an address within a 50 metre radius and reads the point as AMap coordinates.
        // The call is asynchronous, so the address arrives later in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(locationPoint, 50,
                GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
    }

    private void initFailedDialog() {
        // UpdateLocationFailed shows this dialog.
        faildDialog = new ConfirmDialog(this);
        faildDialog.setIcon(R.mipmap.dialog_error_icon);
        faildDialog.setTitle(R.string.dialog_fail);
        faildDialog.setContent(R.string.setting_failed);
        faildDialog.setOKText(R.string.dialog_try);
    }

    @OnClick(R.id.map_continue_btn)
    void DoContinue() {
        loadingDialog.ShowLoading(false);
        // Converts the GCJ-02 map centre to WGS-84 before sending it. Locale.US keeps the decimal
        // separator a dot, so 30.5 and 114.25 are formatted as "30.500000,114.250000".
        double[] glatlon = GPSUtil.gcj02_To_Gps84(latitude, longitude);
        presenter.UpdateDeviceLocation(deviceModel, String.format(Locale.US, "%f,%f", glatlon[0], glatlon[1]), addressStr);
    }

    @OnClick(R.id.map_back_ll_img)
    void BackToLL() {
        if (aMap != null) {
            // Before any fix, backLa and backLn are still 0.0, so the camera goes to latitude 0,
            // longitude 0.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(this.backLa, this.backLn), 18));
        }
    }

    @OnClick(R.id.map_info_title_text)
    void ShowMapInfo() {
        // The dialog opens only when it is not already showing, so repeated taps don't stack
        // copies.
        if (mapInfoDialog != null && !mapInfoDialog.isShowing()) {
            mapInfoDialog.showOneButton(false);
        }
    }

    @Override
    public AddDeviceMapPresenter createPresenter() {
        return new AddDeviceMapPresenter(this, ManagerProvider.providerDeviceManager());
    }

    /**
     * Puts the DeviceModel under the "device" key that onCreate reads.
     */
    public static void Launch(Context context, DeviceModel deviceModel) {
        Intent intent = new Intent(context, DeviceLocationCNActivity.class);
        intent.putExtra("device", deviceModel);
        context.startActivity(intent);
    }

    private void initMapInfoDialog() {
        mapInfoDialog = new ConfirmDialog(this);
        mapInfoDialog.setTitle(R.string.mapinfo_title);
        mapInfoDialog.setContent(R.string.mapinfo_content);
        mapInfoDialog.setIcon(R.mipmap.dialog_error_icon);
        mapInfoDialog.setOKText(R.string.mapinfo_btn);
    }

    /**
     * The AMap geocoder supplies addresses on this screen, so this presenter callback and
     * RefreshAddress below do nothing.
     */
    @Override
    public void RefreshLatlon(com.google.android.gms.maps.model.LatLng latLng) {

    }

    @Override
    public void RefreshAddress(String address) {

    }

    @Override
    public void UpdateLocationSuccess() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Unlike the WGS-84 pair sent by DoContinue, this call passes the unconverted GCJ-02 map
        // centre.
        presenter.updateDeviceLocation(deviceModel, String.format(Locale.US, "%f,%f", latitude, longitude), addressStr);
        // Tells RxBus subscribers to resync devices and sends them the new point as a "lat,lon"
        // string.
        RxBusUtil.post("bus_tag_sync_device", "");
        RxBusUtil.post("bus_tag_update_device_location", String.format(Locale.US, "%f,%f", latitude, longitude));
        t(getString(R.string.location_update_success));
        // After the success toast the screen closes.
        onBackPressed();
    }

    @Override
    public void UpdateLocationFailed() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // The screen stays open, so the user can send the update again.
        faildDialog.showOneButton(true);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // 1000 is AMap's success code for searches. Any other code disables continue.
        if (i == 1000) {
            DebugLog.d("Address by gaode ---> " + regeocodeResult.getRegeocodeAddress().getFormatAddress());
            addressStr = regeocodeResult.getRegeocodeAddress().getFormatAddress();
            // An empty address also keeps continue disabled, and the address text then keeps its
            // previous value.
            if (!TextUtils.isEmpty(addressStr)) {
                addressText.setText(regeocodeResult.getRegeocodeAddress().getFormatAddress());
                confirmBtn.setBackgroundResource(R.drawable.nextbtn_bkg);
                confirmBtn.setClickable(true);
            } else {
                confirmBtn.setBackgroundColor(Color.GRAY);
                confirmBtn.setClickable(false);
            }
        } else {
            // On failure addressStr keeps its old value, but continue cannot be tapped until a
            // later lookup succeeds.
            confirmBtn.setBackgroundColor(Color.GRAY);
            confirmBtn.setClickable(false);
        }
    }

    /**
     * Forward geocoding is never requested here, so this callback stays empty.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }
}

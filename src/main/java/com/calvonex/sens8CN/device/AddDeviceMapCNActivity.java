/*
 * Lets the user choose a device location on an AMap 2D map and passes it on to the power-on
 * screen. The first location fix centres the camera. Each time the camera stops, the centre is
 * reverse-geocoded through GeocodeSearch and the address is shown in addressText. Continue stores
 * the centre, converted from GCJ-02 to WGS-84, and the address in PrefUtil, then opens
 * PowerDeviceActivity. With no address, Continue falls back to the skip dialog, whose continue
 * button clears both stored values and opens the same screen. The map listeners, click handlers
 * and dialogs share the coordinate, address and analytics-key fields.
 */
package com.calvonex.sens8CN.device;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.analytics.AnalyticsManager;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.model.SpannableConfModel;
import com.calvonex.sens8CN.ui.view.ConfirmDialog;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.GPSUtil;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.util.UtilSens8;

public class AddDeviceMapCNActivity extends BaseMvpActivity<AddDeviceMapView, AddDeviceMapPresenter> implements AddDeviceMapView , GeocodeSearch.OnGeocodeSearchListener {


    //---------------------------高德地图---------------------------------
    private AMap aMap;
    /**
     * Reverse-geocoder whose results come back to onRegeocodeSearched on this activity.
     */
    private GeocodeSearch geocodeSearch;
    /**
     * Last address from AMap reverse geocoding or RefreshAddress; when it is null or empty,
     * DoContinue takes the skip path.
     */
    private String addressStr;
    /**
     * latitude/longitude hold the current map centre in AMap coordinates, which DoContinue
     * converts before saving. backLa/backLn hold the latest device fix, and 0,0 means no fix has
     * arrived yet.
     */
    private double latitude,longitude,backLa,backLn;
    /**
     * Analytics event name logged when the skip dialog's continue button is pressed; that dialog's
     * cancel button resets it to empty.
     */
    private String FlurryStringKey;
    private ConfirmDialog confirmDialog;
    private ConfirmDialog mapInfoDialog;

    MapView mapView;
    TextView addressText;

    /**
     * Recentres on the latest fix and keeps the current zoom. It does nothing until a fix arrives,
     * and also when either stored coordinate is exactly 0.
     */
    void BackToLL() {
        if(aMap!=null&& backLa!=0 && backLn!=0){
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(backLa,backLn)));
        }
    }

    /**
     * A key that is already set is kept, so a skip reached from DoContinue logs
     * "location_continue_skip" and a direct skip logs "location_skip". Clicks do nothing while the
     * dialog is already showing.
     */
    void DoSkip() {
        if(confirmDialog!=null && !confirmDialog.isShowing()){
            if(TextUtils.isEmpty(FlurryStringKey)){
                FlurryStringKey = "location_skip";
            }
            confirmDialog.showTwoButton(true);
        }

    }

    void DoContinue() {

        // An address only exists after a successful reverse geocode or RefreshAddress. Before
        // that, for example right after opening with location off, Continue behaves like Skip with
        // its own analytics key.
        if(TextUtils.isEmpty(addressStr)){
            FlurryStringKey = "location_continue_skip";
            DoSkip();
        }else{
            AnalyticsManager.getInstance().onEvent("location_contiune");
            // Converts the map centre out of AMap's GCJ-02 datum. The two converted values are
            // saved as one comma-joined string, in the order the array returns them.
            double [] newResult = GPSUtil.gcj02_To_Gps84(latitude,longitude);
            PrefUtil.getInstance(AddDeviceMapCNActivity.this).setLocationAddDeviceLatLon(String.format("%s,%s",newResult[0],newResult[1]));
            PrefUtil.getInstance(AddDeviceMapCNActivity.this).setLocationAddDeviceAdrress(addressStr);
            // These three flags are reset before moving on to PowerDeviceActivity.
            PrefUtil.getInstance(AddDeviceMapCNActivity.this).setIsWifiUpdate(false);
            PrefUtil.getInstance(AddDeviceMapCNActivity.this).setIsresetInfo(false);
            PrefUtil.getInstance(AddDeviceMapCNActivity.this).setIsresetSet(false);
            Intent it = new Intent(AddDeviceMapCNActivity.this,PowerDeviceActivity.class);
            startActivity(it);
        }
    }

    void ShowMapInfo() {
        if(mapInfoDialog!=null && !mapInfoDialog.isShowing()){
            mapInfoDialog.showOneButton(false);
        }

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_zh_map);

        setShowMenu(true);
        setShowExitDialog(true);

        setTitle(getString(R.string.device_location));
        // MapView needs its own lifecycle calls, starting here with the saved state, before getMap
        // is used in initMap. mapView must already be bound at this point.
        mapView.onCreate(savedInstanceState);
        initMap();
        initConfirmDialog();
        initMapInfoDialog();
        // Shows the permissions message when either the network or the GPS provider is off; the
        // screen stays usable for manual picking.
        if(!isLocationAndEnabled()){
            t(getString(R.string.common_not_get_appropriate_permissions));

        }

    }

    /**
     * Skip path: it logs the pending key, and also "location_noswitch" when a provider is off. It
     * then stores empty strings for both coordinate and address so the next screen sees no
     * location, and opens PowerDeviceActivity.
     */
    private View.OnClickListener confirmSkipContinueClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            confirmDialog.dismiss();

            if(!TextUtils.isEmpty(FlurryStringKey)){
                AnalyticsManager.getInstance().onEvent(FlurryStringKey);
            }
            if(!isLocationAndEnabled())
                AnalyticsManager.getInstance().onEvent("location_noswitch");
            PrefUtil.getInstance(AddDeviceMapCNActivity.this).setLocationAddDeviceLatLon("");
            PrefUtil.getInstance(AddDeviceMapCNActivity.this).setLocationAddDeviceAdrress("");

            Intent it = new Intent(AddDeviceMapCNActivity.this,PowerDeviceActivity.class);

            startActivity(it);
        }
    };

    private void initConfirmDialog(){
        confirmDialog = new ConfirmDialog(this);
        confirmDialog.setContent(R.string.empty_location_content);
        confirmDialog.setTitle(R.string.empty_location_title);
        confirmDialog.setIcon(R.mipmap.dialog_error_icon);
        confirmDialog.setOKText(R.string.cancel);
        confirmDialog.setOK2Text(R.string.continue_str);
        confirmDialog.setOK2Listener(confirmSkipContinueClick);
        // The button labelled cancel only closes the dialog and clears the key, so a later direct
        // skip logs the default event.
        confirmDialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                FlurryStringKey = "";
            }
        });
    }

    private void initMapInfoDialog(){
        mapInfoDialog = new ConfirmDialog(this);
        mapInfoDialog.setTitle(R.string.mapinfo_title);
        mapInfoDialog.setContent(R.string.mapinfo_content);
        mapInfoDialog.setIcon(R.mipmap.dialog_error_icon);
        mapInfoDialog.setOKText(R.string.mapinfo_btn);
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        // If mapView is null, aMap stays null and all location and camera listeners below are
        // skipped.
        if (mapView != null) {
            aMap = mapView.getMap();

        }
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // A new fix arrives about every 2000 ms, and only the first one centres the camera in the
        // listener below.
        myLocationStyle.interval(2000); //多长时间定一次位
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.mylocation_icon));//定位点图标
        if (aMap != null) {
            aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
            aMap.setMyLocationEnabled(true);
            aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
                @Override
                public void onMyLocationChange(Location location) {
                    // Only the first fix moves the camera to the device at zoom 18. That fires
                    // onCameraChangeFinish, which reverse-geocodes the new centre.
                    if (backLa == 0 && backLn == 0) {
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 18f));
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                    }
                    backLa = location.getLatitude();
                    backLn = location.getLongitude();
                }
            });
            // Each finished camera move, whether the initial move to the fix or a user drag,
            // updates the centre and starts a new reverse-geocode query.
            aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {
                }

                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition) {
                    latitude = cameraPosition.target.latitude;
                    longitude = cameraPosition.target.longitude;
                    refreshLocationByGaode(new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude));
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume, onPause, onDestroy and onSaveInstanceState(Bundle) forward to mapView, which
        // needs them to manage its own state.
        mapView.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();

    }

    /**
     * This persistable variant only calls super and does not forward to mapView.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void RefreshLatlon(com.google.android.gms.maps.model.LatLng location) {

        DebugLog.d("location ---> (" + location.latitude + "," + location.longitude + ")");


    }

    @Override
    public AddDeviceMapPresenter createPresenter() {
        return new AddDeviceMapPresenter(this, ManagerProvider.providerDeviceManager());
    }

    /**
     * An empty address shows the red, centred location_error text. Otherwise the address is shown
     * left-aligned. Either way addressStr is replaced, which decides what DoContinue does.
     */
    @Override
    public void RefreshAddress(String address) {
        addressStr = address;
        if(TextUtils.isEmpty(address)){
            String errorText= getString(R.string.location_error);
            addressText.setText(UtilSens8.spanWithSourceString(errorText,new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(),errorText,0,"#ff0000")));
            addressText.setGravity(Gravity.CENTER_HORIZONTAL);
        }else{
            addressText.setText(address);
            addressText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        }
    }

    /**
     * True only when both the network and GPS providers are enabled.
     */
    private boolean isLocationAndEnabled(){
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private void refreshLocationByGaode(LatLonPoint point) {
        // 逆地理编码查询条件：逆地理编码查询的地理坐标点、查询范围、坐标类型。
        RegeocodeQuery query = new RegeocodeQuery(point, 50f, GeocodeSearch.AMAP);
        // 异步查询
        geocodeSearch.getFromLocationAsyn(query);


    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            DebugLog.d("Address by gaode ---> " + result.getRegeocodeAddress().getFormatAddress());
            addressStr = result.getRegeocodeAddress().getFormatAddress();
            if(!TextUtils.isEmpty(addressStr))
                addressText.setText(result.getRegeocodeAddress().getFormatAddress());
        }
    }

    @Override
    public void UpdateLocationSuccess() {

    }

    @Override
    public void UpdateLocationFailed() {
    }
}

/*
 * Lets the user pick a zone, either near their current position or by typing a name, and returns
 * the choice to the caller. On start it builds an AMap location client and reverse geocoder,
 * checks the fine-location permission through LocationSelectActivityPermissionsDispatcher and
 * takes one position fix. That fix is turned into a readable address and then handed to the
 * presenter to fetch nearby zones. Typing in the search box queries zones by name instead, and
 * RefreshZoneList shows either kind of result. Tapping a zone opens LocationConfirmActivity, and
 * onActivityResult adds the confirmed coordinates to resultIntent before closing.
 */
package com.calvonex.sens8CN.me.trusteeship;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.calvonex.library.commons.view.ClearableEditText;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.family.LocationConfirmActivity;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.logic.ZoneListAdapter;
import com.calvonex.sens8CN.ui.view.LoadingDialog;
import com.calvonex.sens8CN.util.DebugLog;

import java.util.List;
import java.util.Locale;

import permissions.dispatcher.PermissionRequest;

public class LocationSelectActivity extends BaseMvpActivity<LocationSelectView,LocationSelectPresenter> implements LocationSelectView,GeocodeSearch.OnGeocodeSearchListener, AMapLocationListener {

    /**
     * The view fields below are assigned by LocationSelectActivity_ViewBinding, which also wires
     * clicks on myLocationTxt to RefreshLocation and on searchCancelBtn to CancelEdtSeatch.
     */
    ListView zoneListView;
    TextView myLocationTxt;

    TextView locationKeyTxt;
    TextView zoneListKeyTxt;

    ConstraintLayout searchEdtLayout;
    ClearableEditText searchEdt;
    TextView searchCancelBtn;

    LinearLayout errorLayout;
    ImageView errorImg;
    TextView errorTxt;

    private InputMethodManager inputMethodManager;
    private LoadingDialog loadingDialog;
    private ZoneListAdapter zoneListAdapter ;

    /**
     * Built when a zone is tapped and completed in onActivityResult, so the confirm path there
     * relies on a zone having been tapped first.
     */
    private Intent resultIntent;

    private GeocodeSearch geocodeSearch;
    /**
     * Position used for nearby-zone queries, set by a successful fix or by the test extras in
     * onActivityResult. While it is null, CancelEdtSeatch restarts the permission and location
     * flow instead of querying, and a failed fix shows the error state.
     */
    private LatLonPoint selfLatLonPoint;
    private int locationErrorCode;

    /**
     * Values for locationErrorCode. RefreshLocation only acts on LOCATION_NO_SWITCH, which is set
     * when providers are off or a fix fails; the permission callbacks set LOCATION_NO_PERMISSION,
     * so taps are ignored in that state.
     */
    private final int  LOCATION_NORMAL = 0 ;
    private final int  LOCATION_NO_PERMISSION = -1 ;
    private final int  LOCATION_NO_SWITCH = -2 ;


     /**
      * Leaves name search and goes back to location mode. With a known position it reloads nearby
      * zones at once; otherwise it starts the permission check, which can lead to a new fix.
      */
     void CancelEdtSeatch(){
        if(selfLatLonPoint != null) {
            presenter.GetZoneListByLocation(selfLatLonPoint);
        }else{
            LocationSelectActivityPermissionsDispatcher.showAccessFineLocationWithPermissionCheck(this);
        }

        searchCancelBtn.setVisibility(View.GONE);
        // Clearing the text fires searchEdtWather with empty input, which shows the empty
        // name-search state. SwitchLocation runs last so its location-mode texts replace that
        // state.
        searchEdt.setText("");
        searchEdt.clearFocus();
        if(getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        SwitchLocation();
    }


    /**
     * Retries location only after a disabled-provider or failed-fix state; in the normal or
     * no-permission state a tap does nothing.
     */
    void  RefreshLocation(){
        if(locationErrorCode == LOCATION_NO_SWITCH){
            LocationSelectActivityPermissionsDispatcher.showAccessFineLocationWithPermissionCheck(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.zone_select_title);
        setContentView(R.layout.location_select_act_layout);
        loadingDialog = new LoadingDialog(this);
        // Starting in the retry state lets a tap on myLocationTxt re-run the permission and
        // location flow before any fix has arrived.
        locationErrorCode = LOCATION_NO_SWITCH;
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        zoneListAdapter = new ZoneListAdapter(this);
        // zoneListView must already be bound here, or this call fails.
        zoneListView.setAdapter(zoneListAdapter);

        searchEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Fires only when focus is gained with blank text. Refocusing a box that still
                // holds a query keeps the current list and does not switch modes.
                if( b && TextUtils.isEmpty(searchEdt.getText().toString().trim())){ // 获取焦点
                   searchCancelBtn.setVisibility(View.VISIBLE);
                    SwitchSearch();
                }
            }
        });
        searchEdt.addTextChangedListener(searchEdtWather);
        zoneListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

                // The extras are stored now, but the result is only sent once
                // LocationConfirmActivity returns coordinates to onActivityResult.
                ZoneInfoModel  zoneInfoModel = (ZoneInfoModel) zoneListAdapter.getItem( position);
                resultIntent = new Intent();
                resultIntent.putExtra("zone_id",zoneInfoModel.getId());
                resultIntent.putExtra("zone_name",zoneInfoModel.getFullName());
                resultIntent.putExtra("zone_full_address",zoneInfoModel.getFullAddress());


                // A zone with no geo string opens the confirm screen at 0,0.
                if(TextUtils.isEmpty(zoneInfoModel.getGeo())){
                    LocationConfirmActivity.LaunchForResult(LocationSelectActivity.this,0,0);
                }else{
                    // geo is read as "latitude,longitude". For example, "31.2,121.5" passes 31.2
                    // and 121.5; this is the same order onActivityResult writes into zone_geo.
                    String[] array =  zoneInfoModel.getGeo().split(",");

                    LocationConfirmActivity.LaunchForResult(LocationSelectActivity.this,Double.parseDouble(array[0]),Double.parseDouble(array[1]));

                }

            }
        });


        // initLocation must run first, because the permission check can call
        // showAccessFineLocation straight away, and that starts mlocationClient.
        initLocation();
        LocationSelectActivityPermissionsDispatcher.showAccessFineLocationWithPermissionCheck(this);
    }

    @Override
    public LocationSelectPresenter createPresenter() {
        return  new LocationSelectPresenter(ManagerProvider.providerAccountManager());
    }

    /**
     * Location mode: it shows the address row and the location prompt and hides the list until
     * RefreshZoneList fills it.
     */
    private void SwitchLocation(){

        locationKeyTxt.setVisibility(View.VISIBLE);
        myLocationTxt.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.VISIBLE);

        errorImg.setBackgroundResource(R.mipmap.no_zone_icon);
        errorTxt.setText(R.string.zone_no_list_location);

        zoneListKeyTxt.setText(R.string.zone_list_location_key);
        zoneListView.setVisibility(View.GONE);
    }

    /**
     * Name-search mode: it hides the address row and shows the name prompt until typed text
     * returns results.
     */
    private void SwitchSearch(){
        locationKeyTxt.setVisibility(View.GONE);
        myLocationTxt.setVisibility(View.GONE);
        zoneListKeyTxt.setText(R.string.zone_list_name_key);
        zoneListView.setVisibility(View.GONE);

        errorLayout.setVisibility(View.VISIBLE);
        errorTxt.setText(R.string.zone_no_list_name);
        errorImg.setBackgroundResource(R.mipmap.no_zone_icon);
    }

    /**
     * Creates the reverse geocoder and a high-accuracy location client, both reporting back to
     * this activity. It does not start locating; showAccessFineLocation does that.
     */
    private void initLocation(){
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);

        //初始化定位
        mlocationClient = new AMapLocationClient(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);

    }


    /**
     * On success the caller gets result code 100 with zone_id, zone_name, zone_full_address and
     * zone_geo extras.
     */
    public static void LaunchForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, LocationSelectActivity.class);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // A failed or empty reverse geocode returns here, leaving the address text and zone list
        // unchanged.
        if (i != AMapException.CODE_AMAP_SUCCESS || regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
            return;
        }

        RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();

        myLocationTxt.setTextColor(Color.parseColor("#489BFF"));
        // Shows city, district, street and township separated by spaces, in that order.
        myLocationTxt.setText(String.format("%s %s %s %s",regeocodeAddress.getCity(),regeocodeAddress.getDistrict(),regeocodeAddress.getStreetNumber().getStreet(),regeocodeAddress.getTownship()));
        //获取小区列表
        loadingDialog.ShowLoading(true);
        // The loading dialog is dismissed in RefreshZoneList when zones arrive.
        presenter.GetZoneListByLocation(selfLatLonPoint);
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {

                //可在其中解析amapLocation获取相应内容。
                amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                amapLocation.getLatitude();//获取纬度
                amapLocation.getLongitude();//获取经度
                amapLocation.getAccuracy();//获取精度信息

                // A fix with error code 0 counts as success. It clears the error state, so later
                // taps on myLocationTxt do nothing.
                locationErrorCode = LOCATION_NORMAL;
                selfLatLonPoint = new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());
                // Asks for the address around the fix within a radius of 50; the answer arrives
                // asynchronously in onRegeocodeSearched.
                RegeocodeQuery query = new RegeocodeQuery(selfLatLonPoint, 50,GeocodeSearch.AMAP);
                geocodeSearch.getFromLocationAsyn(query);
                // Only one fix is used: the client is torn down right after the first success.
                mlocationClient.onDestroy();

            } else {
                //定位失败:   可在其中解析amapLocation获取相应内容。
                if(selfLatLonPoint == null) {
                    // With no earlier position there is nothing to query. The error is shown, and
                    // NO_SWITCH is set so a tap on myLocationTxt retries.
                    myLocationTxt.setTextColor(Color.parseColor("#EE5353"));
                    myLocationTxt.setText(R.string.zone_no_location);
                    locationErrorCode = LOCATION_NO_SWITCH;
                    errorImg.setBackgroundResource(R.mipmap.zone_error_icon);
                    errorTxt.setText(R.string.zone_no_list_error);
                }else{
                    //onRegeocodeSearched
                    RegeocodeQuery query = new RegeocodeQuery(selfLatLonPoint, 50,GeocodeSearch.AMAP);
                   // A position is already known, so the failed fix reuses it and repeats the
                   // address lookup.
                   geocodeSearch.getFromLocationAsyn(query);
                }
                DebugLog.d("AmapError location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        } else {
            // A null location result is handled like a first failed fix.
            myLocationTxt.setTextColor(Color.parseColor("#EE5353"));
            myLocationTxt.setText(R.string.zone_no_location);
            locationErrorCode = LOCATION_NO_SWITCH;
            errorImg.setBackgroundResource(R.mipmap.zone_error_icon);
            errorTxt.setText(R.string.zone_no_list_error);
        }

    }



    /**
     * Drives the name search on every edit.
     */
    private TextWatcher searchEdtWather  = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String  zoneName = searchEdt.getText().toString().trim();
            if(!TextUtils.isEmpty(zoneName)) {
                // Each non-blank change sends a new name query and shows the loading dialog.
                // Surrounding spaces are trimmed, so "  park " searches "park".
                loadingDialog.ShowLoading(true);
                presenter.GetZonListByName(  zoneName);
            }else{
                // Blank text hides the list and shows the name-search prompt without querying.
                zoneListView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                errorTxt.setText(R.string.zone_no_list_name);
                errorImg.setBackgroundResource(R.mipmap.no_zone_icon);
            }
        }
    };

    /**
     * Shared result handler for both query kinds. It always dismisses the loading dialog first,
     * then shows the list or an empty message.
     */
    @Override
    public void RefreshZoneList( List<ZoneInfoModel> zoneInfoModelList,boolean  isLoaction) {
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }

        if(zoneInfoModelList != null && zoneInfoModelList.size() > 0){
            errorLayout.setVisibility(View.GONE);
            zoneListView.setVisibility(View.VISIBLE);
            zoneListAdapter.setZoneInfoModelList(zoneInfoModelList);
            zoneListAdapter.notifyDataSetChanged();

        }else{

            errorLayout.setVisibility(View.VISIBLE);
            zoneListView.setVisibility(View.GONE);
            errorImg.setBackgroundResource(R.mipmap.no_zone_icon);
            // A null or empty list picks its message by query kind: true gives the location
            // message, false gives the name message.
            errorTxt.setText(isLoaction ?R.string.zone_no_list_location : R.string.zone_no_list_name);
        }
    }

    //声明AMapLocationClient类对象
    private  AMapLocationClient mlocationClient;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption mLocationOption = null;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mlocationClient.onDestroy();//销毁定位客户端。
    }

    /**
     * Runs once the permission is held. It starts locating only when both providers are on;
     * otherwise it sets NO_SWITCH, so a tap can retry after the user turns them on.
     */
    void showAccessFineLocation() {
        DebugLog.d("showAccessFineLocation");
        if(isLocationAndEnabled()) {
            mlocationClient.startLocation();
        }else {
            myLocationTxt.setTextColor(Color.parseColor("#EE5353"));
            myLocationTxt.setText(R.string.zone_no_location);
            locationErrorCode = LOCATION_NO_SWITCH;
            errorImg.setBackgroundResource(R.mipmap.zone_error_icon);
            errorTxt.setText(R.string.zone_no_list_error);
        }
    }


    /**
     * Shows the no-permission state and sets NO_PERMISSION, which RefreshLocation ignores.
     */
    void  showRationaleForAccessFineLocation(PermissionRequest request){
        DebugLog.d("showRationaleForAccessFineLocation");
        locationErrorCode = LOCATION_NO_PERMISSION;
        myLocationTxt.setTextColor(Color.parseColor("#EE5353"));
        myLocationTxt.setText(R.string.zone_no_premission);
        errorImg.setBackgroundResource(R.mipmap.zone_error_icon);
        errorTxt.setText(R.string.zone_no_list_error);

    }

    void showDeniedForAccessFineLocation() {
        DebugLog.d("showDeniedForAccessFineLocation");
        locationErrorCode = LOCATION_NO_PERMISSION;
        myLocationTxt.setTextColor(Color.parseColor("#EE5353"));
        myLocationTxt.setText(R.string.zone_no_premission);
        errorImg.setBackgroundResource(R.mipmap.zone_error_icon);
        errorTxt.setText(R.string.zone_no_list_error);
    }

    void showNeverAskForAccessFineLocation() {
        DebugLog.d("showNeverAskForAccessFineLocation");
        locationErrorCode = LOCATION_NO_PERMISSION;
        myLocationTxt.setTextColor(Color.parseColor("#EE5353"));
        myLocationTxt.setText(R.string.zone_no_premission);
        errorImg.setBackgroundResource(R.mipmap.zone_error_icon);
        errorTxt.setText(R.string.zone_no_list_error);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,  String[] permissions,  int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher only handles its own request code; other codes are ignored there.
        LocationSelectActivityPermissionsDispatcher.onRequestPermissionsResult(this,requestCode,grantResults);
    }

    /**
     * Returns true only if both the network and GPS providers are enabled; GPS alone, for example,
     * gives false.
     */
    private boolean isLocationAndEnabled() {

        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        boolean isNetworkLocationAvailable = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean isGpsLocationAvailable = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (isNetworkLocationAvailable && isGpsLocationAvailable) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden while the focused window token is still valid, before the
        // activity finishes.
        if(getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Confirmed coordinates: latitude and longitude default to 0 when missing.
        if(requestCode == 1000 && resultCode == 100) {
            double latitude = data.getDoubleExtra("latitude", 0);
            double longitude = data.getDoubleExtra("longitude", 0);
            // Locale.US keeps a dot as the decimal separator. For example, 31.2 and 121.5 become
            // "31.200000,121.500000".
            resultIntent.putExtra("zone_geo", String.format(Locale.US, "%f,%f", latitude, longitude));
            LocationSelectActivity.this.setResult(100, resultIntent);
            // Returns result 100 with resultIntent and closes through onBackPressed, which also
            // hides the keyboard.
            onBackPressed();

        }else {
            // Any other result carrying test_latitude and test_longitude replaces the current
            // position.
            if (data == null) return;
            double latitude = data.getDoubleExtra("test_latitude", 0);
            double longitude = data.getDoubleExtra("test_longitude", 0);

            // If either coordinate is 0, the result is skipped; otherwise the new point is reverse
            // geocoded and nearby zones reload.
            if (latitude != 0 && longitude != 0) {
                selfLatLonPoint = new LatLonPoint(latitude, longitude);
                RegeocodeQuery query = new RegeocodeQuery(selfLatLonPoint, 50, GeocodeSearch.AMAP);
                geocodeSearch.getFromLocationAsyn(query);
            }
        }
    }
}

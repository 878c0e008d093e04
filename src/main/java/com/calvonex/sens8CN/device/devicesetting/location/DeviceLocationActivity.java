/*
 * Map screen where the user picks a device's location. The Google Map loads asynchronously and
 * opens on the last known position or a default wide view. A location listener registered in
 * onResume stops after the first fix with non-zero coordinates. Every camera move stores the map
 * centre, converted to WGS-84, in latitude/longitude and asks the presenter for an address.
 * RefreshAddress enables the confirm button only when the address is non-empty. Confirming sends
 * "lat,lon" and the address; on success a sync event is posted on RxBus and the screen closes.
 */
package com.calvonex.sens8CN.device.devicesetting.location;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.analytics.AnalyticsManager;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.device.AddDeviceMapPresenter;
import com.calvonex.sens8CN.device.AddDeviceMapView;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.model.SpannableConfModel;
import com.calvonex.sens8CN.ui.view.ConfirmDialog;
import com.calvonex.sens8CN.ui.view.LoadingDialog;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.GPSUtil;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.util.RxBusUtil;
import com.calvonex.sens8CN.util.UtilSens8;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.Locale;

/**
 * 设备位置Activity
 */
public class DeviceLocationActivity extends BaseMvpActivity<AddDeviceMapView, AddDeviceMapPresenter> implements AddDeviceMapView {

    @BindView(R.id.confirm_btn)
    Button confirmBtn;//确定按钮
    @BindView(R.id.locationText)
    TextView addressText;//地址显示

    /**
     * Null until onMapReady runs, which is why RefreshLatlon and BackToLL check it first.
     */
    private GoogleMap mMap;
    /**
     * latitude/longitude hold the map centre in WGS-84 and are what DoContinue sends to the
     * server.
     */
    private double latitude;//中心点纬度
    private double longitude;//中心点经度
    /**
     * Ensures a single location marker; reset to false whenever the map is cleared.
     */
    private boolean hasAddMark;
    /**
     * Last fix in map display coordinates; 0,0 means no fix yet, which makes RefreshLatlon move
     * the camera and request an address.
     */
    private double backLa,backLn;
    private String addressStr;//显示地址
    private DeviceModel deviceModel;//设备Model
    private LocationManager locationManager;
    /**
     * Fix converted for display: GCJ-02 inside China, unchanged elsewhere.
     */
    private double showLat;
    private double showLon;
    //加载
    private LoadingDialog loadingDialog;
    //出错提醒
    private ConfirmDialog faildDialog;
    private ConfirmDialog mapInfoDialog;


    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            RefreshLatlon(new LatLng(location.getLatitude(),location.getLongitude()));
            //获取到有效位置后停止更新
            if(location != null && locationManager != null && location.getLatitude() != 0 && location.getLongitude() != 0 && locationListener != null)
            {
                locationManager.removeUpdates(locationListener);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            DebugLog.d("in onStatusChanged");
        }

        @Override
        public void onProviderEnabled(String provider) {
            DebugLog.d("in onProviderEnabled");
        }

        @Override
        public void onProviderDisabled(String provider) {
            DebugLog.d("in onProviderDisabled");
        }

    };
    //显示地图信息
    @OnClick(R.id.mapinfo_layout)
    void ShowMapInfo()
    {
        // Skipped while already visible so repeated taps don't reopen it.
        if(mapInfoDialog!=null && !mapInfoDialog.isShowing())
        {
            mapInfoDialog.showOneButton(false);
        }
    }

    //返回按钮
    @OnClick(R.id.backtoll_layout)
    void BackToLL()
    {
        // Returns the camera to the last fix at the current zoom; does nothing before the first
        // fix.
        if(mMap!=null && backLa != 0 && backLn != 0)
            mMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(backLa,backLn)));
    }

    //Continue按钮
    @OnClick(R.id.confirm_btn)
    void DoContinue()
    {
        loadingDialog.ShowLoading(false);
        //和服务器交互 更新地址
        presenter.UpdateDeviceLocation(deviceModel,  String.format(Locale.US, "%f,%f", latitude, longitude),addressStr);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RxBusUtil.register(this);
        setContentView(R.layout.device_location_map);
        setTitle(R.string.device_location_update);
        deviceModel = (DeviceModel) getIntent().getSerializableExtra("device");
        locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // Confirm stays disabled until RefreshAddress receives a non-empty address.
        confirmBtn.setBackgroundColor(Color.GRAY);
        confirmBtn.setClickable(false);

        initMap();
        loadingDialog = new LoadingDialog(DeviceLocationActivity.this);
        initMapInfoDialog();
        initFailedDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try
        {
            // Updates from the coarse, low-power provider every 500 ms with no minimum distance.
            // Without permission or with no enabled provider the exception is only logged, and the
            // map keeps the last known or default position.
            locationManager.requestLocationUpdates(getBestProvider(locationManager),500,0,locationListener);
        }
        catch (SecurityException | IllegalArgumentException e)
        {
            DebugLog.e("DeviceLocationActivity ERROR in onResume ---> " + e.getMessage());
        }

        // Analytics timing for "step_location_2" runs only when the stored add-device product is
        // 2; it is started here and ended in onPause.
        if(PrefUtil.getInstance(this).getAddDeviceProduct() == 2)
        {
            AnalyticsManager.getInstance().onEventStart("step_location_2");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(PrefUtil.getInstance(this).getAddDeviceProduct() == 2)
        {
            AnalyticsManager.getInstance().onEventEnd("step_location_2");
        }
    }

    private String getBestProvider(LocationManager locationManager)
    {
        Criteria mCriteria = new Criteria();
        mCriteria.setAccuracy(Criteria.ACCURACY_COARSE);//低精度
        mCriteria.setAltitudeRequired(false);//不要求海拔
        mCriteria.setBearingRequired(false);//不要求方位
        mCriteria.setCostAllowed(true);//允许有花费
        mCriteria.setPowerRequirement(Criteria.POWER_LOW);//低功耗

        // Passing true limits the choice to enabled providers.
        return locationManager.getBestProvider(mCriteria,true);
    }

    @Override
    public void RefreshAddress(String address) {
        if(loadingDialog!=null)
            loadingDialog.dismiss();
        addressStr = address;
        // A null or empty address shows the error text in red, centred, and disables confirm so no
        // location without an address can be submitted.
        if(TextUtils.isEmpty(address))
        {
            String alertStr = getString(R.string.location_error);
            addressText.setText(UtilSens8.spanWithSourceString(alertStr,new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(),alertStr,0,"#ff0000")));
            addressText.setGravity(Gravity.CENTER_HORIZONTAL);
            confirmBtn.setBackgroundColor(Color.GRAY);
            confirmBtn.setClickable(false);
        }
        else
        {
            addressText.setText(address);
            addressText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            confirmBtn.setBackgroundResource(R.drawable.nextbtn_bkg);
            confirmBtn.setClickable(true);
        }
    }

    @Override
    public void RefreshLatlon(LatLng latLng) {
        if(mMap == null)
            return;
        // A missing fix or 0,0 is treated as no location and ignored.
        if(latLng == null || (latLng.latitude == 0 && latLng.longitude == 0))
            return;
        double la = latLng.latitude;
        double ln = latLng.longitude;
        // Inside China the WGS-84 fix is converted to GCJ-02 before being drawn; the camera
        // listener applies the reverse conversion.
        if (!GPSUtil.outOfChina(la,ln)) {
            double[] data = GPSUtil.gps84_To_Gcj02(la,ln);
            showLat = data[0];
            showLon = data[1];
        }
        else
        {
            showLat = la;
            showLon = ln;
        }
        // Only the first fix moves the camera, at zoom 18, and requests an address; later fixes
        // only move the marker.
        if(backLn == 0 && backLa == 0)//第一个点的位置进行定位
        {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(showLat,showLon),18));//直接移动
            presenter.GetAddressByLocation(new LatLng(showLat,showLon));//更新地址
        }
        backLa = showLat;
        backLn = showLon;
        if(mMap!=null)
        {
            // Clearing removes every marker, so exactly one marker is redrawn at the new fix
            // below.
            mMap.clear();//清除定位点
        }
        hasAddMark=false;
        RefreshMapLocation(new LatLng(showLat,showLon));
    }


    private  void initFailedDialog()
    {
        faildDialog = new ConfirmDialog(DeviceLocationActivity.this);
        faildDialog.setIcon(R.mipmap.dialog_error_icon);
        faildDialog.setTitle(R.string.dialog_fail);
        faildDialog.setContent(R.string.setting_failed);
        faildDialog.setOKText(R.string.dialog_try);
    }

    /**
     * 刷新定位的地图标记
     * @param latLng
     */
    private void RefreshMapLocation(LatLng latLng)
    {
        if(mMap!=null && !hasAddMark)
        {
            // The marker uses backLa/backLn, which RefreshLatlon has just set to the same point as
            // latLng.
            mMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.mylocation_icon)).position(new LatLng(backLa,backLn)));
            hasAddMark=true;
        }
    }

    @Override
    public AddDeviceMapPresenter createPresenter() {
        return new AddDeviceMapPresenter(this, ManagerProvider.providerDeviceManager());
    }

    public static void Launch(Context context, DeviceModel deviceModel) {
        Intent intent = new Intent(context,DeviceLocationActivity.class);
        intent.putExtra("device",deviceModel);
        context.startActivity(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(locationManager != null)
        {
            // Updates are removed when the screen is hidden; onResume registers them again.
            locationManager.removeUpdates(locationListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBusUtil.unRegister(this);
        // Nulled after unregistering so the listener is not kept once the activity is destroyed.
        locationListener  = null;
    }

    private void initMap()
    {
        MapFragment mapFragment = (MapFragment) getFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mMap = googleMap;
                Location location = null;
                //1先定位之前保存的位置
                try
                {
                    //2按照系统推荐的方式获取位置
                    location = locationManager.getLastKnownLocation(getBestProvider(locationManager));
                }
                catch (SecurityException | IllegalArgumentException e)
                {}
                //3如果有缓存数据，就直接展示
                if(location != null)
                {
                    RefreshLatlon(new LatLng(location.getLatitude(),location.getLongitude()));
                }
                else
                {
                    //4直接显示默认区域
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39.339812,-94.958602),3));
                }
                //5监听地图移动
                mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                    @Override
                    public void onCameraChange(CameraPosition cameraPosition) {
                        //1修正坐标
                        double[] latlon  ;
                        // Outside China the target is kept as is; inside China GCJ-02 is converted
                        // back so the server receives WGS-84, while the address lookup still uses
                        // the raw map target.
                        if(GPSUtil.outOfChina(cameraPosition.target.latitude,cameraPosition.target.longitude))
                        {
                            latlon = new double[]{cameraPosition.target.latitude, cameraPosition.target.longitude};
                        }
                        else
                        {
                            latlon = GPSUtil.gcj02_To_Gps84(cameraPosition.target.latitude, cameraPosition.target.longitude);
                        }
                        latitude = latlon[0];
                        longitude = latlon[1];
                        //2 请求地址
                        presenter.GetAddressByLocation(cameraPosition.target);
                    }
                });
            }
        });
    }

    private void initMapInfoDialog()
    {
        mapInfoDialog = new ConfirmDialog(DeviceLocationActivity.this);
        mapInfoDialog.setTitle(R.string.mapinfo_title);
        mapInfoDialog.setContent(R.string.mapinfo_content);
        mapInfoDialog.setIcon(R.mipmap.dialog_error_icon);
        mapInfoDialog.setOKText(R.string.mapinfo_btn);
    }

    @Override
    public void UpdateLocationSuccess() {
        if(loadingDialog!=null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        // After the server accepts the change, the same "lat,lon" string and address go to the
        // presenter's updateDeviceLocation before the sync event is posted.
        presenter.updateDeviceLocation(deviceModel,  String.format(Locale.US, "%f,%f", latitude, longitude), addressStr);
        RxBusUtil.post("bus_tag_sync_device","");
        t(getString(R.string.location_update_success));
        // Closes the screen through the normal back path once the success toast is shown.
        onBackPressed();
    }

    @Override
    public void UpdateLocationFailed() {
        if(loadingDialog!=null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        // The screen stays open on failure so the user can try confirming again.
        faildDialog.showOneButton(true);
    }
}

/*
 * Lets the user pick an SOS device's location on an AMap map, bind the device, then name it. The
 * first location fix centers the map, and each finished camera move stores the map center as the
 * chosen point and starts a reverse geocode that fills the address text. The continue button
 * converts the chosen point with GPSUtil.gcj02_To_Gps84 and sends it to the presenter with the QR
 * code held by SOSDeviceAddActivity, the shown address and the home and user ids. A successful
 * bind opens a naming dialog, and a successful rename returns to MainActivity. The fragment
 * forwards its resume, pause and destroy events to the MapView.
 */
package com.calvonex.sens8CN.sos_device.add;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.calvonex.sens8CN.MainActivity;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseMvpFragment;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.ui.view.ConfirmDialog;
import com.calvonex.sens8CN.ui.view.ConfirmEditDialog;
import com.calvonex.sens8CN.ui.view.LoadingDialog;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.GPSUtil;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.util.UtilSens8;

import java.util.ArrayList;
import java.util.List;

public class SOSDeviceNameFragment extends BaseMvpFragment<SOSDeviceNameView, SOSDeviceNamePresenter> implements SOSDeviceNameView, GeocodeSearch.OnGeocodeSearchListener {

    @BindView(R.id.map)
    MapView mapView;
    @BindView(R.id.map_continue_btn)
    Button confirmBtn;
    @BindView(R.id.map_address_text)
    TextView addressText;

    /**
     * The point that will be submitted, in map coordinates; it is set by the first fix and by
     * every finished camera move.
     */
    private double latitude;

    private double longitude;
    /**
     * The latest device location fix, used as the target of the back button; both values zero
     * means no fix has arrived yet.
     */
    private double backLa;
    private double backLn;

    private AMap aMap;
    private LoadingDialog loadingDialog;
    private ConfirmDialog mapInfoDialog;

    private String addressStr;
    private ConfirmDialog faildDialog;

    private InputMethodManager mInputMethodManager;

    @OnClick(R.id.map_info_title_text)
    void ShowMapInfo() {
        // The dialog is built on the first tap and reused afterwards.
        if (mapInfoDialog == null) {
            initMapInfoDialog();
        }
        if (!mapInfoDialog.isShowing()) {
            mapInfoDialog.showOneButton(false);
        }
    }

    @OnClick(R.id.map_back_ll_img)
    void BackToLL() {
        if (aMap != null) {
            // Zoom 18 matches the zoom used when the map first centers on the fix.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(backLa, backLn), 18));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The MapView must receive onCreate with the saved state before initLocation calls getMap.
        mapView.onCreate(savedInstanceState);

        mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        initLocation();
    }

    @Override
    public SOSDeviceNamePresenter createPresenter() {
        return new SOSDeviceNamePresenter(ManagerProvider.providerDeviceManager(), ManagerProvider.providerAccountManager());
    }

    @OnClick(R.id.map_continue_btn)
    void editName() {

        // The cast requires this fragment to be hosted by SOSDeviceAddActivity.
        String qrCode = ((SOSDeviceAddActivity) getActivity()).getQrCode();

        double[] doubles = GPSUtil.gcj02_To_Gps84(latitude, longitude);

        int userId = PrefUtil.getInstance(getActivity()).getUserid(0);
        long homeId = PrefUtil.getInstance(getActivity()).getHomeId(String.valueOf(userId));

        // The location is the two converted values joined by a comma, for example 31.2 and 121.4
        // give "31.2,121.4". The address is whatever the text view shows, which is the last
        // non-empty reverse-geocode result.
        presenter.bindSOSDevice(qrCode, doubles[0] + "," + doubles[1], addressText.getText().toString(), homeId, userId);

    }

    @Override
    public void bindSuccess(final int id) {

        // The first button is labelled cancel and gets no listener here; only the second, confirm,
        // button submits the name.
        final ConfirmEditDialog editNameDialog = new ConfirmEditDialog(getActivity());
        editNameDialog.setTitle(R.string.sl_device_name);
        editNameDialog.setOKText(R.string.cancel);
        editNameDialog.setOK2Text(R.string.confirm);
        editNameDialog.setOK2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String deviceName = editNameDialog.GetEditText();
                // A blank entry is replaced with the default name from sos_device_name_hint.
                if (UtilSens8.isEmpty(deviceName)) {
                    deviceName = getString(R.string.sos_device_name_hint);
                }

                List<DeviceModel> deviceModelList = new ArrayList<>();

                DeviceModel deviceModel = new DeviceModel();
                // The id returned by the bind request identifies which device to rename, sent as a
                // list of one.
                deviceModel.setId(id);
                deviceModel.setDeviceName(TextUtils.isEmpty(deviceName) ? getString(R.string.sos_device_name_hint) : deviceName);


                deviceModelList.add(deviceModel);

                // The keyboard is hidden before the dialog is dismissed so it does not stay on
                // screen; this is skipped when nothing in the dialog has focus.
                if (editNameDialog.GetCurrentFocus() != null && editNameDialog.GetCurrentFocus().getWindowToken() != null) {
                    mInputMethodManager.hideSoftInputFromWindow(
                            editNameDialog.GetCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                presenter.addDeviceName(deviceModelList);
                editNameDialog.dismiss();

            }
        });
        editNameDialog.showTwoButton(false);
        editNameDialog.setHintText(R.string.sos_device_name_hint);
    }

    @Override
    public void bindError(String message) {
        t(message);
    }

    @Override
    public void renameSuccess() {
        toastMessage(R.string.set_up_succeeded);
        // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity in the task is brought forward
        // and the activities above it, including this add flow, are finished.
        startActivity(new Intent(getActivity(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    @Override
    public void onResume() {
        super.onResume();
        //在activity执行onResume时必须调用mMapView. onResume()
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        //在activity执行onPause时必须调用mMapView. onPause()
        mapView.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时必须调用mMapView.onDestroy()
        mapView.onDestroy();
    }


    private void initLocation() {
        if (mapView != null) {
            aMap = mapView.getMap();
        }

        // The geocoder is created before the camera listener that uses it is registered.
        geocodeSearch = new GeocodeSearch(getActivity());
        geocodeSearch.setOnGeocodeSearchListener(this);

        // 自定义系统定位的蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // Asks for location updates every 2000 milliseconds.
        myLocationStyle.interval(2000);
        // Fully transparent stroke and fill hide the accuracy circle, so only the custom icon
        // shows.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.mylocation_icon));
        if (null != aMap) {
            aMap.setMyLocationStyle(myLocationStyle);
            aMap.setMyLocationEnabled(true);
            aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {

                @Override
                public void onMyLocationChange(Location location) {
                    // The first fix recenters the camera and sets the picked coordinates; every
                    // fix updates the back-to point.
                    if (backLa == 0 && backLn == 0) {
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 18));

                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                    }
                    // A fix at exactly 0,0 leaves both values zero, so the first-fix branch would
                    // run again on the next fix.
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
                    // Every finished camera move, whether from a drag, the first fix or the back
                    // button, makes the map center the point to submit.
                    latitude = cameraPosition.target.latitude;
                    longitude = cameraPosition.target.longitude;
                    refreshLocationByGaode(new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude));

                }
            });
        }

    }

    private GeocodeSearch geocodeSearch;

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Only result code 1000 is handled; any other code leaves the previous address text
        // unchanged.
        if (rCode == 1000) {
            DebugLog.d("Address by gaode ---> " + result.getRegeocodeAddress().getFormatAddress());

            addressStr = result.getRegeocodeAddress().getFormatAddress();

            // An empty address keeps the previous text rather than clearing it.
            if (!TextUtils.isEmpty(addressStr)) {
                addressText.setText(result.getRegeocodeAddress().getFormatAddress());
            }

        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }

    private void refreshLocationByGaode(LatLonPoint latLonPoint) {
        // Searches within a 50-meter radius and reads the point as AMap coordinates, which matches
        // the map camera.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 50, GeocodeSearch.AMAP);
        // The call is asynchronous, and its result arrives in onRegeocodeSearched.
        geocodeSearch.getFromLocationAsyn(query);
    }


    /**
     * Builds a one-button explanation dialog; ShowMapInfo shows it.
     */
    private void initMapInfoDialog() {
        mapInfoDialog = new ConfirmDialog(getActivity());
        mapInfoDialog.setTitle(R.string.mapinfo_title);
        mapInfoDialog.setContent(R.string.mapinfo_content);
        mapInfoDialog.setIcon(R.mipmap.dialog_error_icon);
        mapInfoDialog.setOKText(R.string.mapinfo_btn);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.smoke_add_map_layout;
    }
}

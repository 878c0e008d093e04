/*
 * Lets the user place a smoke detector on an AMap map, then binds and names it. The map tracks the
 * device location, and the first fix centres the camera. Each finished camera move stores the new
 * centre and starts a reverse geocode, whose result fills the address text. editName sends the QR
 * code, the converted centre, the address, the home id and the user id to
 * SmokeNamePresenter.bindSmoke. bindSuccess then asks for a name and calls addDeviceName, and
 * renameSuccess returns to MainActivity.
 */
package com.calvonex.sens8CN.smoke.add;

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

public class SmokeNameFragment extends BaseMvpFragment<SmokeNameView,SmokeNamePresenter>
        implements SmokeNameView, GeocodeSearch.OnGeocodeSearchListener {
    MapView mapView;
    Button confirmBtn;
    TextView addressText;
    private LoadingDialog loadingDialog;
    private ConfirmDialog faildDialog;
    private GeocodeSearch geocodeSearch;
    /**
     * Map centre to upload, in map coordinates. It is set by the first location fix and by every
     * finished camera move.
     */
    private double latitude;
    private double longitude;
    /**
     * Latest device position, updated on every fix, which BackToLL recentres on.
     */
    private double backLa;
    private double backLn;
    /**
     * Set by the first fix so that later fixes stop moving the camera.
     */
    private boolean locatedOnce;
    /**
     * Last reverse-geocoded address; the text view shows it only when it is non-empty.
     */
    private String addressStr;
    private AMap aMap;
    private InputMethodManager mInputMethodManager;
    private ConfirmDialog mapInfoDialog;

    /**
     * Builds the info dialog on the first tap and reuses it afterwards; a tap while it is already
     * showing does nothing.
     */
    void ShowMapInfo() {
        if (mapInfoDialog == null) {
            initMapInfoDialog();
        }
        if (!mapInfoDialog.isShowing()) {
            mapInfoDialog.showOneButton(false);
        }
    }

    /**
     * Recentres on the last fix at zoom 18. Before any fix, backLa and backLn are still 0.
     */
    void BackToLL() {
        if(aMap != null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(backLa, backLn), 18));
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.smoke_add_map_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The MapView must get onCreate with the saved state before initLocation calls getMap.
        // onResume, onPause and onDestroy below forward the rest of the lifecycle.
        mapView.onCreate(savedInstanceState);
        mInputMethodManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        initLocation();
    }

    @Override
    public SmokeNamePresenter createPresenter() {
        return new SmokeNamePresenter(ManagerProvider.providerDeviceManager(),ManagerProvider.providerAccountManager());
    }

    void editName() {
        // The cast ties this fragment to SmokeAddActivity as its host.
        String qrcode = ((SmokeAddActivity) getActivity()).getQrCode();
        // The map gives GCJ-02 coordinates, which are converted to WGS-84. The two returned values
        // are sent joined by a comma.
        double[] gpstoupload = GPSUtil.gcj02_To_Gps84(latitude, longitude);
        int userId = PrefUtil.getInstance(getActivity()).getUserid(0);
        // The home id is stored per user, keyed by the user id as a string.
        long homeId = PrefUtil.getInstance(getActivity()).getHomeId(String.valueOf(userId));
        // The address comes from the text view, so it is the last non-empty geocode result, or the
        // view's initial text if none has arrived yet.
        presenter.bindSmoke(qrcode, gpstoupload[0] + "," + gpstoupload[1], addressText.getText().toString(), homeId, userId);
    }

    @Override
    public void bindSuccess(int id) {
        // Only the second button, labelled confirm, gets a listener here, and it renames the
        // device id that the bind returned.
        ConfirmEditDialog editNameDialog = new ConfirmEditDialog(getActivity());
        editNameDialog.setTitle(R.string.sl_device_name);
        editNameDialog.setOKText(R.string.cancel);
        editNameDialog.setOK2Text(R.string.confirm);
        editNameDialog.setOK2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = editNameDialog.GetEditText();
                // An empty entry uses the hint string as the device name.
                if (UtilSens8.isEmpty(name)){
                   name = getString(R.string.smoke_device_name_hint);
                }
                List<DeviceModel> models = new ArrayList<>();
                DeviceModel deviceModel = new DeviceModel();
                deviceModel.setId(id);
                deviceModel.setDeviceName(TextUtils.isEmpty(name) ? getString(R.string.smoke_device_name_hint) : name);
                models.add(deviceModel);
                // Hides the keyboard through the focused view's window token before the dialog
                // closes. The null checks skip this when nothing has focus.
                if (editNameDialog.GetCurrentFocus() != null && editNameDialog.GetCurrentFocus().getWindowToken() != null) {
                    mInputMethodManager.hideSoftInputFromWindow(
                            editNameDialog.GetCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // The model sent for renaming carries only the id and the name.
                presenter.addDeviceName(models);
                editNameDialog.dismiss();
            }
        });
        editNameDialog.showTwoButton(false);
        editNameDialog.setHintText(R.string.smoke_device_name_hint);
    }

    @Override
    public void bindError(String msg) {
        // Shows the bind error message. The continue button stays active, so tapping it again
        // retries the bind.
        t(msg);
    }

    @Override
    public void renameSuccess() {
        toastMessage(R.string.set_up_succeeded);
        // CLEAR_TOP together with SINGLE_TOP brings an existing MainActivity to the front,
        // clearing the add-flow screens above it instead of starting a new instance.
        startActivity(new Intent(getActivity(), MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }


    private void initLocation() {
        // If the map view or map is missing, no location or camera listeners are set, so the
        // centre and the address never update.
        if(mapView != null) {
            aMap = mapView.getMap();
        }
        //初始化逆地理编码搜索
        geocodeSearch = new GeocodeSearch(getActivity());
        geocodeSearch.setOnGeocodeSearchListener(this);
        //地图
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // Location updates come every 2000 ms. The accuracy circle's stroke and fill are fully
        // transparent, so only the icon shows.
        myLocationStyle.interval(2000);
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.mylocation_icon));
        if(aMap != null) {
            aMap.setMyLocationStyle(myLocationStyle);
            aMap.setMyLocationEnabled(true);
            aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
                @Override
                public void onMyLocationChange(Location location) {
                    // The first fix centers the map at zoom 18, the same zoom BackToLL uses.
                    if (!locatedOnce) {
                        locatedOnce = true;
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 18));
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                    }
                    // Updated on every fix, so BackToLL uses the newest position, while the camera
                    // and the upload centre follow only the first fix.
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
                    // A pan by the user moves the upload position, so editName sends the map
                    // centre rather than the device's own fix.
                    latitude = cameraPosition.target.latitude;
                    longitude = cameraPosition.target.longitude;
                    refreshLocationByGaode(new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude));
                }
            });
        }
    }

    private void refreshLocationByGaode(LatLonPoint latLonPoint) {
        // Reverse-geocodes within a 50 m radius using the AMap coordinate type. The answer arrives
        // asynchronously in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 50, "autonavi");
        geocodeSearch.getFromLocationAsyn(query);
    }

    private void initMapInfoDialog() {
        mapInfoDialog = new ConfirmDialog(getActivity());
        mapInfoDialog.setTitle(R.string.mapinfo_title);
        mapInfoDialog.setContent(R.string.mapinfo_content);
        mapInfoDialog.setIcon(R.mipmap.dialog_error_icon);
        mapInfoDialog.setOKText(R.string.mapinfo_btn);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // Failed searches are ignored and leave the previous address on screen.
        if (i == AMapException.CODE_AMAP_SUCCESS) {
            DebugLog.d("Address by gaode" + " ---> " + regeocodeResult.getRegeocodeAddress().getFormatAddress());
            addressStr = regeocodeResult.getRegeocodeAddress().getFormatAddress();
            if (!TextUtils.isEmpty(addressStr)) {
                addressText.setText(regeocodeResult.getRegeocodeAddress().getFormatAddress());
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }
}

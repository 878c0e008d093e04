/*
 * Lets the user pick a device's location on a Google map before moving on to PowerDeviceActivity.
 * When the map is ready, and on each location update, RefreshLatlon centres the camera on the
 * first fix, records the shown point in backLa/backLn and places a marker there. Each camera move
 * stores the converted target in latitude/longitude and asks the presenter for an address, which
 * comes back through RefreshAddress into addressStr. DoContinue saves those values to PrefUtil
 * when an address exists; otherwise it goes through the skip dialog, which clears them. Location
 * updates run from onResume to onStop and are removed after the first fix whose latitude and
 * longitude are both nonzero.
 */
package com.calvonex.sens8CN.device;

import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.google.android.gms.maps.model.MarkerOptions;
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

public class AddDeviceMapActivity extends BaseMvpActivity<AddDeviceMapView, AddDeviceMapPresenter>
        implements AddDeviceMapView {

    @BindView(R.id.map_address_text)
    TextView addressText;
    private GoogleMap mMap;
    /**
     * Camera target after the conversion in onCameraChange; these are the values DoContinue saves,
     * not the shown map coordinates.
     */
    private double longitude, latitude;
    private boolean hasAddMark;
    /**
     * Last point shown by RefreshLatlon, in map coordinates. 0,0 means no fix yet, which makes the
     * next valid fix move the camera and request an address.
     */
    private double backLa, backLn;
    private LocationManager locationManager;

    /**
     * Latest address from the presenter; empty or null makes Continue behave like Skip.
     */
    private String addressStr;

    /**
     * Recentres on the last fix without changing the zoom; does nothing until a fix has set both
     * coordinates nonzero.
     */
    void BackToLL() {
        if (null != mMap && backLa != 0 && backLn != 0) {
            mMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(backLa, backLn)));
        }
    }

    /**
     * Latest fix in map coordinates. Before any fix both are 0.0, so the fallback view in
     * onMapReady is centred on 0,0 at zoom 1.
     */
    private double showLat, showLon;

    private ConfirmDialog confirmDialog;
    /**
     * Analytics event sent when the skip dialog's Continue is pressed. Cancel resets it to "", so
     * a plain Skip then defaults to "location_skip", while DoContinue sets
     * "location_continue_skip" before opening the dialog.
     */
    private String FlurryStringKey;

    void DoSkip() {
        // Guards against a dialog not yet built and against stacking a second show on repeated
        // taps.
        if (confirmDialog == null || confirmDialog.isShowing()) {
            return;
        }

        if (TextUtils.isEmpty(FlurryStringKey)) FlurryStringKey = "location_skip";

        confirmDialog.showTwoButton(true);
    }

    /**
     * Address present: log, save, move on. Address empty: route through the skip dialog with its
     * own analytics key, so the user confirms going on without a location.
     */
    void DoContinue() {
        if (TextUtils.isEmpty(addressStr)) {
            FlurryStringKey = "location_continue_skip";
            DoSkip();
        } else {
            AnalyticsManager.getInstance().onEvent("location_contiune");

            // Stored as "lat,lon" via %s, e.g. latitude 22.5 and longitude 114.1 give
            // "22.5,114.1".
            PrefUtil.getInstance(this)
                    .setLocationAddDeviceLatLon(String.format("%s,%s", latitude, longitude));
            PrefUtil.getInstance(this).setLocationAddDeviceAdrress(addressStr);
            startActivity(new Intent(this, PowerDeviceActivity.class));
        }
    }

    private ConfirmDialog mapInfoDialog;

    /**
     * Same guard as DoSkip; the info dialog has only the single OK button set in
     * initMapInfoDialog.
     */
    void ShowMapInfo() {
        if (mapInfoDialog == null || mapInfoDialog.isShowing()) {
            return;
        }

        mapInfoDialog.showOneButton(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_map);

        setShowMenu(true);
        setShowExitDialog(true);
        setTitle(getString(R.string.device_location));

        // Lets RefreshMapLocation add the first marker.
        hasAddMark = false;

        locationManager =
                (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);

        initMap();

        initConfirmDialog();

        initMapInfoDialog();

        // Shows the permissions message when either the network or the GPS provider is off, since
        // isLocationAndEnabled needs both.
        if (!isLocationAndEnabled()) {
            t(getString(R.string.common_not_get_appropriate_permissions));
        }

        if (PrefUtil.getInstance(this).getAddDeviceProduct() == 2) {
            AnalyticsManager.getInstance().onEvent("connect_sososo_2");
        }
    }

    private void initConfirmDialog() {
        confirmDialog = new ConfirmDialog(this);
        confirmDialog.setContent(R.string.empty_location_content);
        confirmDialog.setTitle(R.string.empty_location_title);
        confirmDialog.setIcon(R.mipmap.dialog_error_icon);
        confirmDialog.setOKText(R.string.cancel);
        confirmDialog.setOK2Text(R.string.continue_str);

        confirmDialog.setOK2Listener(confirmSkipContinueClick);
        confirmDialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                FlurryStringKey = "";
            }
        });
    }

    private void initMapInfoDialog() {
        mapInfoDialog = new ConfirmDialog(this);
        mapInfoDialog.setTitle(R.string.mapinfo_title);
        mapInfoDialog.setContent(R.string.mapinfo_content);
        mapInfoDialog.setIcon(R.mipmap.dialog_error_icon);
        mapInfoDialog.setOKText(R.string.mapinfo_btn);
    }

    /**
     * Logs the pending key, plus "location_noswitch" when providers are off, then writes "" to
     * both saved location preferences, so PowerDeviceActivity gets no stale location, and starts
     * it.
     */
    private View.OnClickListener confirmSkipContinueClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            confirmDialog.dismiss();

            if (!TextUtils.isEmpty(FlurryStringKey))
                AnalyticsManager.getInstance().onEvent(FlurryStringKey);

            if (!isLocationAndEnabled())
                AnalyticsManager.getInstance().onEvent("location_noswitch");

            PrefUtil.getInstance(AddDeviceMapActivity.this).setLocationAddDeviceLatLon("");
            PrefUtil.getInstance(AddDeviceMapActivity.this).setLocationAddDeviceAdrress("");

            startActivity(new Intent(AddDeviceMapActivity.this, PowerDeviceActivity.class));
        }
    };

    private void initMap() {
        MapFragment mapFragment =
                (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mMap = googleMap;

                Location location = null;
                try {
                    // A missing permission or no enabled provider is swallowed here. location stays
                    // null and the world view below is shown.
                    location = locationManager.getLastKnownLocation(getBestProvider(locationManager));
                } catch (SecurityException | IllegalArgumentException e) {
                }

                if (location != null) {
                    RefreshLatlon(new LatLng(location.getLatitude(), location.getLongitude()));
                } else {
                    // No last-known fix: show a zoom-1 world view around showLat/showLon.
                    mMap.moveCamera(CameraUpdateFactory
                            .newLatLngZoom(new LatLng(showLat, showLon), 1.0f));
                }

                // Inside China the camera target is converted with gcj02_To_Gps84 before being
                // stored, so the saved coordinates differ from the map's. The address lookup still
                // receives the unconverted target.
                mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                    @Override
                    public void onCameraChange(CameraPosition cameraPosition) {
                        double[] d;
                        DebugLog.e("do in onCameraChange");
                        if (GPSUtil.outOfChina(cameraPosition.target.latitude,
                                cameraPosition.target.longitude)) {
                            d = new double[]{cameraPosition.target.latitude,
                                    cameraPosition.target.longitude};
                        } else {
                            d = GPSUtil.gcj02_To_Gps84(cameraPosition.target.latitude,
                                    cameraPosition.target.longitude);
                        }

                        latitude = d[0];
                        longitude = d[1];
                        DebugLog.d(
                                "request address location ---> (" + cameraPosition.target.latitude + ","
                                        + cameraPosition.target.longitude + ")");
                        presenter.GetAddressByLocation(cameraPosition.target);
                    }
                });
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Minimum interval 500 ms, minimum distance 0 m. A missing permission, or a null
            // provider when none is enabled, is caught and only logged.
            locationManager
                    .requestLocationUpdates(getBestProvider(locationManager), 500, 0, locationListener);
        } catch (SecurityException | IllegalArgumentException e) {
            DebugLog.e("DeviceLocationActivity ERROR in onResume ---> " + e.getMessage());
        }
    }

    /**
     * Passing true limits the choice to enabled providers; the result can be null when none match,
     * which both callers catch as IllegalArgumentException.
     */
    private String getBestProvider(LocationManager lm) {
        Criteria c = new Criteria();
        c.setAccuracy(Criteria.ACCURACY_COARSE);
        c.setAltitudeRequired(false);
        c.setBearingRequired(false);
        c.setCostAllowed(true);
        c.setPowerRequirement(Criteria.POWER_LOW);
        return lm.getBestProvider(c, true);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Stops updates while the activity is not visible; onResume registers them again.
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The location listener nulls its own field to check for this before unregistering.
        locationListener = null;
    }

    /**
     * Adds at most one marker between clears. It uses backLa/backLn, which RefreshLatlon has just
     * set to the same point it passes in. hasAddMark blocks a second marker until RefreshLatlon
     * clears the map.
     */
    private void RefreshMapLocation(LatLng latlon) {
        if (null != mMap && !hasAddMark) {
            mMap.addMarker(
                    new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.mylocation_icon))
                            .position(new LatLng(backLa, backLn)));
            hasAddMark = true;
        }
    }

    /**
     * Feeds every fix into RefreshLatlon, then unregisters once a fix has both coordinates
     * nonzero, so usually only one fix is used.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            RefreshLatlon(new LatLng(location.getLatitude(), location.getLongitude()));

            if (location != null
                    && locationManager != null
                    && location.getLatitude() != 0
                    && location.getLongitude() != 0) {
                if (locationListener != null) {
                    locationManager.removeUpdates(locationListener);
                }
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

    @Override
    public void RefreshLatlon(LatLng eventLatLon) {
        DebugLog.d("location ---> (" + eventLatLon.latitude + "," + eventLatLon.longitude + ")");
        if (null == mMap) {
            return;
        }

        // A 0,0 fix counts as a failed location; the marker call below then runs with the previous
        // showLat/showLon.
        if ((eventLatLon == null) || (eventLatLon.latitude == 0 && eventLatLon.longitude == 0)) {
            //location获取失败，上传统计事件
            AnalyticsManager.getInstance().onEvent("location_no_latlon");
        } else {
            double lat = eventLatLon.latitude;
            double lon = eventLatLon.longitude;

            // Fixes outside China are shown as is; inside China they are converted with
            // gps84_To_Gcj02 before display.
            if (GPSUtil.outOfChina(lat, lon)) {
                showLat = lat;
                showLon = lon;
            } else {
                double[] bb = GPSUtil.gps84_To_Gcj02(lat, lon);
                showLat = bb[0];
                showLon = bb[1];
            }

            // Only the first valid fix moves the camera, at zoom 18, and requests an address.
            // Later fixes update backLa/backLn and the marker but leave the camera where the user
            // dragged it.
            if (backLa == 0.0 && backLn == 0.0) {
                mMap.moveCamera(
                        CameraUpdateFactory.newLatLngZoom(new LatLng(showLat, showLon), 18.0f));

                presenter.GetAddressByLocation(new LatLng(showLat, showLon));
            }

            backLa = showLat;
            backLn = showLon;

            if (null != mMap) {
                // Removes the old marker; with hasAddMark reset, RefreshMapLocation adds a new one
                // at the updated point.
                mMap.clear();
            }

            hasAddMark = false;
        }

        RefreshMapLocation(new LatLng(showLat, showLon));
    }

    @Override
    public AddDeviceMapPresenter createPresenter() {
        return new AddDeviceMapPresenter(this, ManagerProvider.providerDeviceManager());
    }

    @Override
    public void RefreshAddress(String address) {
        addressStr = address;
        // Empty address: show location_error in red (#ff0000) from index 0, centred. Non-empty:
        // show the address left-aligned.
        if (TextUtils.isEmpty(address)) {
            String sourceStr = getString(R.string.location_error);
            SpannableConfModel model =
                    new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(),
                            sourceStr, 0, "#ff0000");
            addressText.setText(UtilSens8.spanWithSourceString(sourceStr, model));
            addressText.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            addressText.setText(address);
            addressText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
    }

    @Override
    public void UpdateLocationSuccess() {

    }

    @Override
    public void UpdateLocationFailed() {

    }

    /**
     * True only when both the network and the GPS providers are enabled; with either off the
     * activity treats location as unavailable.
     */
    private boolean isLocationAndEnabled() {
        LocationManager locationManager =
                (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) &&
                locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}

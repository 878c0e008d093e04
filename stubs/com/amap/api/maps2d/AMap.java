/*
 * No tiles or other map data are fetched, unlike the AMap SDK, and zoom changes only through
 * camera updates from the app, since MapView's touch handling only pans; the camera, markers and
 * fix live only in this object, and just the camera survives, through MapView's saved state.
 */
package com.amap.api.maps2d;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.calvonex.stub.location.PlatformLocation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the AMap 2D map SDK's AMap (com.amap.api.maps2d): the state of one MapView, its
 * camera (centre and zoom, in Web Mercator), markers and my-location point. A camera change from
 * the app is reported to the camera listener (onCameraChange, then onCameraChangeFinish) on the
 * main looper; a drag reports onCameraChange as it goes and onCameraChangeFinish on release.
 * With my-location on and the view resumed, the map reads the platform's last known position
 * every MyLocationStyle interval and hands it to the my-location listener.
 */
public class AMap {
    private static final double TILE_SIZE_DP = 256;
    private static final float MIN_ZOOM = 3;
    private static final float MAX_ZOOM = 19;
    private static final CameraPosition DEFAULT_CAMERA = new CameraPosition(new LatLng(39.90923, 116.397428), 10);

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = DEFAULT_CAMERA;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private boolean myLocationEnabled;
    private boolean resumed;
    private Location myLocation;
    private OnMyLocationChangeListener myLocationListener;
    private OnCameraChangeListener cameraListener;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            Location location = null;
            try {
                location = PlatformLocation.lastKnown(view.getContext());
            } catch (SecurityException e) {
                // No location permission: no fix.
            }
            if (location != null) {
                myLocation = location;
                view.invalidate();
                if (myLocationListener != null) {
                    myLocationListener.onMyLocationChange(location);
                }
            }
            handler.postDelayed(this, myLocationStyle.getInterval());
        }
    };

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        final CameraPosition position = resolve(update);
        if (position.equals(camera)) {
            return;
        }
        camera = position;
        view.invalidate();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraListener != null) {
                    cameraListener.onCameraChange(position);
                    cameraListener.onCameraChangeFinish(position);
                }
            }
        });
    }

    /**
     * Moves at once; the stand-in does not animate.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, view);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        updateLocating();
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
        view.invalidate();
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    void setResumed(boolean resumed) {
        this.resumed = resumed;
        updateLocating();
    }

    private void updateLocating() {
        handler.removeCallbacks(locate);
        if (myLocationEnabled && resumed) {
            handler.post(locate);
        }
    }

    /**
     * The markers not yet removed.
     */
    List<Marker> getMarkers() {
        for (Iterator<Marker> it = markers.iterator(); it.hasNext(); ) {
            if (it.next().isRemoved()) {
                it.remove();
            }
        }
        return markers;
    }

    Location getMyLocation() {
        return myLocationEnabled ? myLocation : null;
    }

    MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    /**
     * A drag of the map by dx, dy pixels.
     */
    void panBy(float dx, float dy) {
        double size = worldSize(camera.zoom);
        double x = x(camera.target.longitude, size) - dx;
        double y = y(camera.target.latitude, size) - dy;
        camera = new CameraPosition(new LatLng(lat(y, size), lng(x, size)), camera.zoom);
        view.invalidate();
        if (cameraListener != null) {
            cameraListener.onCameraChange(camera);
        }
    }

    void finishPan() {
        if (cameraListener != null) {
            cameraListener.onCameraChangeFinish(camera);
        }
    }

    private CameraPosition resolve(CameraUpdate update) {
        if (update.bounds == null) {
            return new CameraPosition(update.target, update.zoom != null ? clampZoom(update.zoom) : camera.zoom);
        }
        double size = worldSize(0);
        double west = x(update.bounds.southwest.longitude, size);
        double east = x(update.bounds.northeast.longitude, size);
        double north = y(update.bounds.northeast.latitude, size);
        double south = y(update.bounds.southwest.latitude, size);
        double width = Math.max(view.getWidth(), 256) - 2.0 * update.padding;
        double height = Math.max(view.getHeight(), 256) - 2.0 * update.padding;
        double scale = Math.min(Math.max(width, 1) / Math.max(east - west, 1e-9),
                Math.max(height, 1) / Math.max(south - north, 1e-9));
        float zoom = clampZoom((float) (Math.log(scale) / Math.log(2)));
        return new CameraPosition(new LatLng(lat((north + south) / 2, size), lng((west + east) / 2, size)), zoom);
    }

    private static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    /**
     * The width of the whole world in pixels at zoom.
     */
    double worldSize(float zoom) {
        return TILE_SIZE_DP * view.getResources().getDisplayMetrics().density * Math.pow(2, zoom);
    }

    static double x(double longitude, double worldSize) {
        return (longitude + 180) / 360 * worldSize;
    }

    static double y(double latitude, double worldSize) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }

    static double lng(double x, double worldSize) {
        return x / worldSize * 360 - 180;
    }

    static double lat(double y, double worldSize) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / worldSize))));
    }
}

/*
 * Unlike the AMap SDK's MapView, a drag only pans here: pinch and double tap do not zoom, only the
 * first pointer's coordinates are read, and marker taps reach no listener.
 */
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MyLocationStyle;

/**
 * Stand-in for the AMap 2D map SDK's MapView (com.amap.api.maps2d): a plain map with no tiles.
 * It draws a background with a grid that moves with the camera, the my-location point with its
 * accuracy circle, and the markers at their projected positions; a drag pans the map. The
 * activity forwards its lifecycle (onCreate restores the camera that onSaveInstanceState kept).
 */
public class MapView extends FrameLayout {
    private static final String KEY_LATITUDE = "amap_camera_latitude";
    private static final String KEY_LONGITUDE = "amap_camera_longitude";
    private static final String KEY_ZOOM = "amap_camera_zoom";
    private static final float GRID_DP = 64;

    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_ZOOM)) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(savedInstanceState.getDouble(KEY_LATITUDE),
                    savedInstanceState.getDouble(KEY_LONGITUDE)), savedInstanceState.getFloat(KEY_ZOOM)));
        }
    }

    public void onResume() {
        map.setResumed(true);
    }

    public void onPause() {
        map.setResumed(false);
    }

    /**
     * This stub only stops the location reading, unlike the AMap SDK, which frees the map here;
     * the camera, markers and listeners stay, so a later onResume starts locating again.
     */
    public void onDestroy() {
        map.setResumed(false);
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = map.getCameraPosition();
        outState.putDouble(KEY_LATITUDE, camera.target.latitude);
        outState.putDouble(KEY_LONGITUDE, camera.target.longitude);
        outState.putFloat(KEY_ZOOM, camera.zoom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(0xFFF2EFE9);
        CameraPosition camera = map.getCameraPosition();
        double size = map.worldSize(camera.zoom);
        float originX = (float) (getWidth() / 2.0 - AMap.x(camera.target.longitude, size));
        float originY = (float) (getHeight() / 2.0 - AMap.y(camera.target.latitude, size));

        float density = getResources().getDisplayMetrics().density;
        float step = GRID_DP * density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(0xFFDDD6C8);
        for (float x = ((originX % step) + step) % step; x < getWidth(); x += step) {
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
        for (float y = ((originY % step) + step) % step; y < getHeight(); y += step) {
            canvas.drawLine(0, y, getWidth(), y, paint);
        }

        Location location = map.getMyLocation();
        if (location != null) {
            MyLocationStyle style = map.getMyLocationStyle();
            float x = originX + (float) AMap.x(location.getLongitude(), size);
            float y = originY + (float) AMap.y(location.getLatitude(), size);
            // Metres to pixels at this latitude and zoom.
            float radius = (float) (location.getAccuracy() * size
                    / (40075016.686 * Math.cos(Math.toRadians(location.getLatitude()))));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(style.getRadiusFillColor());
            canvas.drawCircle(x, y, radius, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(style.getStrokeColor());
            canvas.drawCircle(x, y, radius, paint);
            drawIcon(canvas, style.getMyLocationIcon(), x, y, 0.5f);
        }
        for (Marker marker : map.getMarkers()) {
            LatLng position = marker.getPosition();
            drawIcon(canvas, marker.getIcon(), originX + (float) AMap.x(position.longitude, size),
                    originY + (float) AMap.y(position.latitude, size), 1f);
        }
    }

    /**
     * anchorY is where the point falls on the icon's height: 0.5 the centre, 1 the bottom.
     */
    private void drawIcon(Canvas canvas, BitmapDescriptor icon, float x, float y, float anchorY) {
        Bitmap bitmap = icon == null ? null : icon.getBitmap(getResources());
        if (bitmap == null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFF3A8EE6);
            canvas.drawCircle(x, y, 6 * getResources().getDisplayMetrics().density, paint);
        } else {
            canvas.drawBitmap(bitmap, x - bitmap.getWidth() / 2f, y - bitmap.getHeight() * anchorY, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                if (dragging || Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                    map.panBy(dx, dy);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    map.finishPan();
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}

package com.amap.api.maps2d.model;

import android.view.View;

/**
 * Stand-in for the AMap 2D map SDK's Marker (com.amap.api.maps2d.model): a marker that the map
 * view draws (its icon's bottom centre at the position) until remove.
 */
public class Marker {
    private final MarkerOptions options;
    private final View mapView;
    private boolean removed;

    public Marker(MarkerOptions options, View mapView) {
        this.options = options;
        this.mapView = mapView;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public BitmapDescriptor getIcon() {
        return options.getIcon();
    }

    public void remove() {
        removed = true;
        mapView.invalidate();
    }

    public boolean isRemoved() {
        return removed;
    }
}

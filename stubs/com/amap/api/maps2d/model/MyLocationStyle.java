package com.amap.api.maps2d.model;

/**
 * Stand-in for the AMap 2D map SDK's MyLocationStyle (com.amap.api.maps2d.model): how often the
 * map locates the phone and how it draws the point (icon) and its accuracy circle.
 */
public class MyLocationStyle {
    private long interval = 1000;
    private int strokeColor = 0xFF3A8EE6;
    private int radiusFillColor = 0x333A8EE6;
    private BitmapDescriptor myLocationIcon;

    public MyLocationStyle interval(long intervalMillis) {
        this.interval = intervalMillis;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        this.radiusFillColor = color;
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.myLocationIcon = icon;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getRadiusFillColor() {
        return radiusFillColor;
    }

    public BitmapDescriptor getMyLocationIcon() {
        return myLocationIcon;
    }
}

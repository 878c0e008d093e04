package com.amap.api.maps2d;

/**
 * Stand-in for the AMap 2D map SDK's UiSettings (com.amap.api.maps2d). The stand-in map draws
 * no controls, so there is nothing to switch.
 */
public class UiSettings {
    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}

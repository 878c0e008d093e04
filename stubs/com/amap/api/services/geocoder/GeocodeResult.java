package com.amap.api.services.geocoder;

/**
 * Stand-in for the AMap search SDK's GeocodeResult (com.amap.api.services.geocoder). The app
 * asks only for reverse geocoding, so the stand-in never produces one.
 */
public class GeocodeResult {
}

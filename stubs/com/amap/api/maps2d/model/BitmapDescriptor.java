package com.amap.api.maps2d.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Stand-in for the AMap 2D map SDK's BitmapDescriptor (com.amap.api.maps2d.model): an icon for
 * a marker or the my-location point, made from a drawable resource and decoded when first drawn.
 */
public class BitmapDescriptor {
    private final int resId;
    private Bitmap bitmap;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }

    /**
     * The icon, or null when the resource cannot be decoded.
     */
    public Bitmap getBitmap(Resources resources) {
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(resources, resId);
        }
        return bitmap;
    }
}

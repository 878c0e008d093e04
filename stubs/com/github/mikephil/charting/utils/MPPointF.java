// Stand-in for MPAndroidChart's MPPointF (not served here), written from this app's calls.
package com.github.mikephil.charting.utils;

import java.util.ArrayDeque;

/**
 * Stand-in for MPAndroidChart's MPPointF (not served here): a point in pixels, with a small pool
 * that the charts hand out from and callers give back to.
 */
public class MPPointF {
    private static final ArrayDeque<MPPointF> POOL = new ArrayDeque<>();
    private static final int POOL_LIMIT = 32;

    public float x;
    public float y;

    public MPPointF() {
    }

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static MPPointF getInstance(float x, float y) {
        MPPointF point;
        synchronized (POOL) {
            point = POOL.poll();
        }
        if (point == null) {
            point = new MPPointF();
        }
        point.x = x;
        point.y = y;
        return point;
    }

    /** Gives a point from getInstance back; the caller must not use it afterwards. */
    public static void recycleInstance(MPPointF instance) {
        if (instance == null) {
            return;
        }
        synchronized (POOL) {
            if (POOL.size() < POOL_LIMIT) {
                POOL.push(instance);
            }
        }
    }
}

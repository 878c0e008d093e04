// Stand-in for MPAndroidChart's BarEntry (not served here), written from this app's calls.
package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart's BarEntry (not served here): one bar, either a single value or a
 * stack of values drawn one on top of the other (y is then their sum).
 */
public class BarEntry extends Entry {
    private float[] yVals;

    public BarEntry(float x, float y) {
        super(x, y);
    }

    public BarEntry(float x, float[] vals) {
        super(x, sum(vals));
        this.yVals = vals;
    }

    /** The stacked values, or null for a single-value bar. */
    public float[] getYVals() {
        return yVals;
    }

    public boolean isStacked() {
        return yVals != null;
    }

    private static float sum(float[] vals) {
        float total = 0f;
        if (vals != null) {
            for (float v : vals) {
                total += v;
            }
        }
        return total;
    }
}

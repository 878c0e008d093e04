// Stand-in for MPAndroidChart's BarDataSet (not served here), written from this app's calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's BarDataSet (not served here): bars, single or stacked; a stacked
 * bar reaches from its lowest to its highest running total, and from 0 otherwise.
 */
public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    @Override
    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (BarEntry e : mValues) {
            min = Math.min(min, Math.min(0f, lowest(e)));
        }
        return min;
    }

    @Override
    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (BarEntry e : mValues) {
            max = Math.max(max, Math.max(0f, highest(e)));
        }
        return max;
    }

    private static float lowest(BarEntry e) {
        if (!e.isStacked()) {
            return e.getY();
        }
        float total = 0f;
        float low = 0f;
        for (float v : e.getYVals()) {
            total += v;
            low = Math.min(low, total);
        }
        return low;
    }

    private static float highest(BarEntry e) {
        if (!e.isStacked()) {
            return e.getY();
        }
        float total = 0f;
        float high = 0f;
        for (float v : e.getYVals()) {
            total += v;
            high = Math.max(high, total);
        }
        return high;
    }
}

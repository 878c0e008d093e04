// Stand-in for MPAndroidChart's HorizontalBarChart (not served here), written from this app's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for MPAndroidChart's HorizontalBarChart (not served here): a BarChart turned on its
 * side. The x axis runs up the left side (the right with XAxisPosition.TOP), the bars grow to the
 * right, the left y axis is written along the top and the right y axis along the bottom; limit
 * lines of the y axes stand upright.
 */
public class HorizontalBarChart extends BarChart {
    public HorizontalBarChart(Context context) {
        super(context);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean isHorizontal() {
        return true;
    }
}

package com.calvonex.sens8CN.device.deviceinfo.historychart;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;

/**
 * The line chart of the history screen, which its layout inflates; it draws as LineChart does.
 */
public class CustomLineChart extends LineChart {

    public CustomLineChart(Context context) {
        super(context);
    }

    public CustomLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

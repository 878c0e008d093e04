// Stand-in for MPAndroidChart's LineDataProvider (not served here), written from this app's calls.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;

/**
 * Stand-in for MPAndroidChart's LineDataProvider (not served here): what a fill formatter may ask
 * of the line chart.
 */
public interface LineDataProvider {
    LineData getLineData();

    YAxis getAxis(YAxis.AxisDependency dependency);
}

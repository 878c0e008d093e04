// Stand-in for MPAndroidChart's IDataSet (not served here), written from this app's calls.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;

/**
 * Stand-in for MPAndroidChart's IDataSet (not served here): a labelled series of entries with its
 * colours, the axis it is measured on, and how its values are written.
 */
public interface IDataSet<T extends Entry> {
    String getLabel();

    int getEntryCount();

    T getEntryForIndex(int index);

    /** The colour of entry (or stack part) index; the colours repeat. */
    int getColor(int index);

    int getColor();

    YAxis.AxisDependency getAxisDependency();

    boolean isDrawValuesEnabled();

    void setDrawValues(boolean enabled);

    float getValueTextSize();

    IValueFormatter getValueFormatter();

    void setValueFormatter(IValueFormatter formatter);

    int getHighLightColor();

    float getXMin();

    float getXMax();

    float getYMin();

    float getYMax();
}

// Stand-in for MPAndroidChart's IAxisValueFormatter (not served here), written from this app's calls.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/**
 * Stand-in for MPAndroidChart's IAxisValueFormatter (not served here): the label an axis writes
 * at a value.
 */
public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);

    /** Only used by the library's own number formatter; charts here ignore it. */
    int getDecimalDigits();
}

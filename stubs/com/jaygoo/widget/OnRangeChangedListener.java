// Stand-in for RangeSeekBar's OnRangeChangedListener (not served here), written from this app's calls.
package com.jaygoo.widget;

/**
 * Stand-in for RangeSeekBar's OnRangeChangedListener (com.jaygoo.widget, not served here).
 */
public interface OnRangeChangedListener {
    /** Either end moved, by a drag (isFromUser) or by setValue. */
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}

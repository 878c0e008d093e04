// Stand-in for IndicatorSeekBar's OnSeekChangeListener (not served here), written from this app's calls.
package com.warkiz.widget;

/**
 * Stand-in for IndicatorSeekBar's OnSeekChangeListener (com.warkiz.widget, not served here).
 */
public interface OnSeekChangeListener {
    /** The value changed, by a drag or from code. */
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}

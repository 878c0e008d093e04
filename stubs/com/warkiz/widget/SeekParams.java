// Stand-in for IndicatorSeekBar's SeekParams (not served here), written from this app's calls.
package com.warkiz.widget;

/**
 * Stand-in for IndicatorSeekBar's SeekParams (com.warkiz.widget, not served here): what a seek
 * bar reports while it moves.
 */
public class SeekParams {
    public IndicatorSeekBar seekBar;
    public int progress;
    public boolean fromUser;

    SeekParams(IndicatorSeekBar seekBar, int progress, boolean fromUser) {
        this.seekBar = seekBar;
        this.progress = progress;
        this.fromUser = fromUser;
    }
}

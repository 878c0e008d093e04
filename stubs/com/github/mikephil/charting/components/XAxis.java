// Stand-in for MPAndroidChart's XAxis (not served here), written from this app's calls.
package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's XAxis (not served here): the axis along the entries' x values,
 * drawn under or over the data.
 */
public class XAxis extends AxisBase {
    public enum XAxisPosition {
        TOP,
        BOTTOM,
        BOTH_SIDED,
        TOP_INSIDE,
        BOTTOM_INSIDE
    }

    private XAxisPosition position = XAxisPosition.TOP;
    private boolean avoidFirstLastClipping;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    /** Keeps the first and last labels inside the chart instead of centred on their values. */
    public void setAvoidFirstLastClipping(boolean enabled) {
        this.avoidFirstLastClipping = enabled;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return avoidFirstLastClipping;
    }
}

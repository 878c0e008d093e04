// Stand-in for MPAndroidChart's YAxis (not served here), written from this app's calls.
package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's YAxis (not served here): a value axis on the left or right of the
 * chart (on top or at the bottom of a horizontal bar chart). Without a fixed range it leaves 10%
 * room above and below the data; inverted, its values grow downwards.
 */
public class YAxis extends AxisBase {
    public enum AxisDependency {
        LEFT,
        RIGHT
    }

    private final AxisDependency dependency;
    private boolean inverted;
    private float spacePercentTop = 10f;
    private float spacePercentBottom = 10f;

    public YAxis(AxisDependency dependency) {
        this.dependency = dependency;
    }

    public AxisDependency getAxisDependency() {
        return dependency;
    }

    public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }

    public boolean isInverted() {
        return inverted;
    }

    /** The old way to fix the minimum at 0. */
    public void setStartAtZero(boolean startAtZero) {
        if (startAtZero) {
            setAxisMinimum(0f);
        }
    }

    /** Room above the data, in percent of its range. */
    public void setSpaceTop(float percent) {
        this.spacePercentTop = percent;
    }

    public void setSpaceBottom(float percent) {
        this.spacePercentBottom = percent;
    }

    @Override
    public void calculate(float dataMin, float dataMax) {
        float range = Math.abs(dataMax - dataMin);
        if (range == 0f) {
            range = Math.abs(dataMax) > 0 ? Math.abs(dataMax) : 1f;
        }
        // Bars standing on 0 keep the axis at 0 rather than leaving room under it.
        float min = dataMin == 0f ? 0f : dataMin - range * spacePercentBottom / 100f;
        float max = dataMax == 0f ? 0f : dataMax + range * spacePercentTop / 100f;
        super.calculate(min, max);
    }
}

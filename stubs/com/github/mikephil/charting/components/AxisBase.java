// Stand-in for MPAndroidChart's AxisBase (not served here), written from this app's calls.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for MPAndroidChart's AxisBase (not served here): an axis's range, its labelled values
 * and how its line, grid lines, labels and limit lines are drawn. The range comes from the data
 * unless fixed by setAxisMinimum / setAxisMaximum; the labels fall on round steps (never finer than
 * the granularity) or, when forced, on exactly labelCount evenly spread values.
 */
public abstract class AxisBase extends ComponentBase {
    private IAxisValueFormatter valueFormatter;
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private boolean drawLabels = true;
    private int axisLineColor = Color.GRAY;
    private float axisLineWidth = 1f;
    private int gridColor = Color.GRAY;
    private float gridLineWidth = 1f;
    private float[] gridDash;
    private float gridDashPhase;
    private float granularity = 1f;
    private boolean granularityEnabled;
    private int labelCount = 6;
    private boolean forceLabels;
    private final List<LimitLine> limitLines = new ArrayList<>();
    private boolean drawLimitLinesBehindData;
    private boolean customMin;
    private boolean customMax;
    private float spaceMin;
    private float spaceMax;

    /** The computed range. */
    public float mAxisMinimum;
    public float mAxisMaximum;
    /** The computed label values, mEntryCount of them. */
    public float[] mEntries = new float[0];
    public int mEntryCount;
    /** Decimals the default labels show. */
    private int decimals;

    public void setValueFormatter(IAxisValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        this.drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawLabels(boolean enabled) {
        this.drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setAxisLineColor(int color) {
        this.axisLineColor = color;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    /** In dp. */
    public void setAxisLineWidth(float width) {
        this.axisLineWidth = width;
    }

    public float getAxisLineWidth() {
        return axisLineWidth;
    }

    public void setGridColor(int color) {
        this.gridColor = color;
    }

    public int getGridColor() {
        return gridColor;
    }

    /** In dp. */
    public void setGridLineWidth(float width) {
        this.gridLineWidth = width;
    }

    public float getGridLineWidth() {
        return gridLineWidth;
    }

    /** Dashed grid lines: dashes of lineLength dp, gaps of spaceLength dp. */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        this.gridDash = new float[]{lineLength, spaceLength};
        this.gridDashPhase = phase;
    }

    public float[] getGridDash() {
        return gridDash;
    }

    public float getGridDashPhase() {
        return gridDashPhase;
    }

    /** The smallest step between labels; setting it also turns it on. */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
        this.granularityEnabled = true;
    }

    public void setGranularityEnabled(boolean enabled) {
        this.granularityEnabled = enabled;
    }

    /** How many labels (2 to 25); force puts exactly that many from the minimum to the maximum. */
    public void setLabelCount(int count, boolean force) {
        this.labelCount = Math.max(2, Math.min(25, count));
        this.forceLabels = force;
    }

    public void addLimitLine(LimitLine line) {
        limitLines.add(line);
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }

    public void setDrawLimitLinesBehindData(boolean behind) {
        this.drawLimitLinesBehindData = behind;
    }

    public boolean isDrawLimitLinesBehindDataEnabled() {
        return drawLimitLinesBehindData;
    }

    public void setAxisMinimum(float min) {
        customMin = true;
        mAxisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        customMax = true;
        mAxisMaximum = max;
    }

    public boolean isAxisMinCustom() {
        return customMin;
    }

    public boolean isAxisMaxCustom() {
        return customMax;
    }

    /** Extra room below the data's minimum, in axis units. */
    public void setSpaceMin(float space) {
        this.spaceMin = space;
    }

    public float getSpaceMin() {
        return spaceMin;
    }

    public float getSpaceMax() {
        return spaceMax;
    }

    /**
     * Sets the range from the data's range (a fixed end wins) and works out the labels.
     */
    public void calculate(float dataMin, float dataMax) {
        float min = customMin ? mAxisMinimum : dataMin - spaceMin;
        float max = customMax ? mAxisMaximum : dataMax + spaceMax;
        if (max - min == 0f) {
            max += 1f;
            if (!customMin) {
                min -= 1f;
            }
        }
        mAxisMinimum = min;
        mAxisMaximum = max;
        computeLabels(min, max);
    }

    /**
     * Works out the labels for the part of the range that shows (all of it unless zoomed in).
     */
    public void computeLabels(float from, float to) {
        float range = to - from;
        if (forceLabels) {
            mEntryCount = labelCount;
            mEntries = new float[labelCount];
            float step = range / (labelCount - 1);
            for (int i = 0; i < labelCount; i++) {
                mEntries[i] = from + step * i;
            }
            decimals = decimalsFor(step);
            return;
        }
        double raw = range / (double) (labelCount - 1);
        if (Double.isInfinite(raw) || Double.isNaN(raw) || raw <= 0) {
            mEntryCount = 0;
            mEntries = new float[0];
            return;
        }
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double normal = raw / magnitude;
        double step = (normal > 5 ? 10 : normal > 2 ? 5 : normal > 1 ? 2 : 1) * magnitude;
        if (granularityEnabled && step < granularity) {
            step = granularity;
        }
        double first = Math.ceil(from / step) * step;
        List<Float> values = new ArrayList<>();
        for (double v = first; v <= to + step * 1e-6 && values.size() < 100; v += step) {
            values.add((float) (Math.abs(v) < step * 1e-6 ? 0 : v));
        }
        mEntryCount = values.size();
        mEntries = new float[mEntryCount];
        for (int i = 0; i < mEntryCount; i++) {
            mEntries[i] = values.get(i);
        }
        decimals = decimalsFor((float) step);
    }

    private static int decimalsFor(float step) {
        if (step <= 0 || step >= 1) {
            return 0;
        }
        return Math.min(6, (int) Math.ceil(-Math.log10(step)));
    }

    /** The label at a value: the formatter's, or the number with as many decimals as the steps. */
    public String getFormattedLabel(float value) {
        if (valueFormatter != null) {
            String text = valueFormatter.getFormattedValue(value, this);
            return text == null ? "" : text;
        }
        return String.format(Locale.getDefault(), "%." + decimals + "f", value);
    }

    /** The longest label, to size the room the axis needs. */
    public String getLongestLabel() {
        String longest = "";
        for (int i = 0; i < mEntryCount; i++) {
            String text = getFormattedLabel(mEntries[i]);
            if (text.length() > longest.length()) {
                longest = text;
            }
        }
        return longest;
    }
}

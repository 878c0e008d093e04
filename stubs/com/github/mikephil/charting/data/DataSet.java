// Stand-in for MPAndroidChart's DataSet (not served here), written from this app's calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart's DataSet base (not served here): the entries, label, colours and
 * value settings shared by bar and line data sets.
 */
public abstract class DataSet<T extends Entry> implements IDataSet<T> {
    protected final List<T> mValues;
    private final String label;
    private final List<Integer> colors = new ArrayList<>();
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
    private boolean drawValues = true;
    private float valueTextSize = 10f;
    private IValueFormatter valueFormatter;
    private int highLightColor = Color.rgb(255, 187, 115);

    public DataSet(List<T> values, String label) {
        this.mValues = values == null ? new ArrayList<T>() : values;
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int getEntryCount() {
        return mValues.size();
    }

    @Override
    public T getEntryForIndex(int index) {
        return mValues.get(index);
    }

    public void setColor(int color) {
        colors.clear();
        colors.add(color);
    }

    /** Colours taken in turn by the entries (by the parts of a stacked bar). */
    public void setColors(int... colors) {
        this.colors.clear();
        for (int color : colors) {
            this.colors.add(color);
        }
    }

    @Override
    public int getColor(int index) {
        return colors.get(Math.abs(index) % colors.size());
    }

    @Override
    public int getColor() {
        return colors.get(0);
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        this.axisDependency = dependency;
    }

    @Override
    public YAxis.AxisDependency getAxisDependency() {
        return axisDependency;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    @Override
    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }

    /** In dp. */
    public void setValueTextSize(float size) {
        this.valueTextSize = size;
    }

    @Override
    public float getValueTextSize() {
        return valueTextSize;
    }

    @Override
    public IValueFormatter getValueFormatter() {
        // Null until a formatter is set, and setValueFormatter stores null as given;
        // MPAndroidChart ignores a null formatter and returns its default formatter when none is
        // set.
        return valueFormatter;
    }

    @Override
    public void setValueFormatter(IValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    public void setHighLightColor(int color) {
        this.highLightColor = color;
    }

    @Override
    public int getHighLightColor() {
        return highLightColor;
    }

    /**
     * Scans the entries on every call, so list changes show at once; MPAndroidChart returns a
     * range cached by calcMinMax until notifyDataSetChanged.
     */
    @Override
    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (T e : mValues) {
            min = Math.min(min, e.getX());
        }
        return min;
    }

    @Override
    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (T e : mValues) {
            max = Math.max(max, e.getX());
        }
        return max;
    }

    @Override
    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (T e : mValues) {
            min = Math.min(min, e.getY());
        }
        return min;
    }

    @Override
    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (T e : mValues) {
            max = Math.max(max, e.getY());
        }
        return max;
    }
}

// Stand-in for MPAndroidChart's LineDataSet (not served here), written from this app's calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's LineDataSet (not served here): a line through the entries, with a
 * circle at each and, when drawFilled, the area between it and the fill line filled.
 */
public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    private float lineWidth = 2.5f;
    private boolean drawCircles = true;
    private int circleColor = Color.rgb(140, 234, 255);
    private float circleRadius = 4f;
    private boolean drawCircleHole = true;
    private boolean drawFilled;
    private int fillColor = Color.rgb(140, 234, 255);
    private int fillAlpha = 85;
    private IFillFormatter fillFormatter;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    /** In dp. */
    public void setLineWidth(float width) {
        // Keeps the dp value as given; MPAndroidChart caps it at 10 dp and its getter returns
        // pixels.
        this.lineWidth = width;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    public void setDrawCircles(boolean enabled) {
        this.drawCircles = enabled;
    }

    @Override
    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    public void setCircleColor(int color) {
        this.circleColor = color;
    }

    @Override
    public int getCircleColor(int index) {
        return circleColor;
    }

    /** In dp. */
    public void setCircleRadius(float radius) {
        this.circleRadius = radius;
    }

    @Override
    public float getCircleRadius() {
        return circleRadius;
    }

    public void setDrawCircleHole(boolean enabled) {
        this.drawCircleHole = enabled;
    }

    @Override
    public boolean isDrawCircleHoleEnabled() {
        return drawCircleHole;
    }

    public void setDrawFilled(boolean filled) {
        this.drawFilled = filled;
    }

    @Override
    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    public void setFillColor(int color) {
        this.fillColor = color;
    }

    @Override
    public int getFillColor() {
        return fillColor;
    }

    /** 0 (clear) to 255 (solid). */
    public void setFillAlpha(int alpha) {
        this.fillAlpha = alpha;
    }

    @Override
    public int getFillAlpha() {
        return fillAlpha;
    }

    public void setFillFormatter(IFillFormatter formatter) {
        this.fillFormatter = formatter;
    }

    @Override
    public IFillFormatter getFillFormatter() {
        // Null unless set; MPAndroidChart starts with, and replaces a null by, its
        // DefaultFillFormatter.
        return fillFormatter;
    }
}

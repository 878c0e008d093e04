// Stand-in for MPAndroidChart's BarChart (not served here), written from this app's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Stand-in for MPAndroidChart's BarChart (not served here): one bar per entry, as wide as the
 * data's bar width, standing on 0; a stacked entry piles its parts, each in the next colour. With
 * bar shadows on, a grey bar fills the whole height behind each bar. The picked bar is darkened.
 */
public class BarChart extends BarLineChartBase<BarData> {
    private boolean drawBarShadow;
    private final RectF barRect = new RectF();

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDrawBarShadow(boolean enabled) {
        this.drawBarShadow = enabled;
        invalidate();
    }

    @Override
    protected float getXRangeExtra() {
        return mData == null ? 0f : mData.getBarWidth() / 2f;
    }

    /** The pixel rectangle between the values from and to of a bar at x. */
    protected void barRect(float x, float from, float to, YAxis axis, RectF out) {
        float half = mData.getBarWidth() / 2f;
        float[] a = pixelFor(x - half, from, axis);
        float[] b = pixelFor(x + half, to, axis);
        out.set(Math.min(a[0], b[0]), Math.min(a[1], b[1]), Math.max(a[0], b[0]), Math.max(a[1], b[1]));
    }

    /**
     * The whole bar of the entry, in pixels (left empty when the entry is not in the data).
     */
    public void getBarBounds(BarEntry e, RectF outputRect) {
        outputRect.setEmpty();
        if (!hasData()) {
            return;
        }
        for (IBarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                if (set.getEntryForIndex(i) == e) {
                    prepare();
                    float low = Math.min(0f, e.getY());
                    float high = Math.max(0f, e.getY());
                    barRect(e.getX(), low, high, getAxis(set.getAxisDependency()), outputRect);
                    return;
                }
            }
        }
    }

    @Override
    protected void drawData(Canvas canvas) {
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (IBarDataSet set : mData.getDataSets()) {
            YAxis axis = getAxis(set.getAxisDependency());
            int count = visibleCount(set);
            for (int i = 0; i < count; i++) {
                BarEntry e = set.getEntryForIndex(i);
                if (drawBarShadow) {
                    mRenderPaint.setColor(Color.rgb(215, 215, 215));
                    barRect(e.getX(), axis.mAxisMinimum, axis.mAxisMaximum, axis, barRect);
                    canvas.drawRect(barRect, mRenderPaint);
                }
                if (e.isStacked()) {
                    float total = 0f;
                    float[] parts = e.getYVals();
                    for (int k = 0; k < parts.length; k++) {
                        mRenderPaint.setColor(set.getColor(k));
                        barRect(e.getX(), total, total + parts[k], axis, barRect);
                        canvas.drawRect(barRect, mRenderPaint);
                        total += parts[k];
                    }
                } else {
                    mRenderPaint.setColor(set.getColor(i));
                    barRect(e.getX(), 0f, e.getY(), axis, barRect);
                    canvas.drawRect(barRect, mRenderPaint);
                }
            }
        }
    }

    @Override
    protected void drawHighlight(Canvas canvas) {
        Entry e = getHighlightedEntry();
        if (e == null) {
            return;
        }
        IBarDataSet set = mData.getDataSetByIndex(mHighlight.getDataSetIndex());
        mRenderPaint.setStyle(Paint.Style.FILL);
        mRenderPaint.setColor(Color.argb(120, 0, 0, 0));
        BarEntry bar = (BarEntry) e;
        barRect(bar.getX(), Math.min(0f, bar.getY()), Math.max(0f, bar.getY()), getAxis(set.getAxisDependency()), barRect);
        canvas.drawRect(barRect, mRenderPaint);
    }
}

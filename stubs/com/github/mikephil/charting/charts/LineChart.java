// Stand-in for MPAndroidChart's LineChart (not served here), written from this app's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Stand-in for MPAndroidChart's LineChart (not served here): each data set as a line through its
 * entries (in x order), with the area between the line and the fill line filled when asked (the
 * fill formatter's value, else 0 or the nearer end of the axis), and a circle (with a hole unless
 * turned off) at each entry. Open for subclasses, which may override drawData or onDraw.
 */
public class LineChart extends BarLineChartBase<LineData> implements LineDataProvider {
    private final Path path = new Path();
    private final Path fillPath = new Path();

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public LineData getLineData() {
        return mData;
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (ILineDataSet set : mData.getDataSets()) {
            drawDataSet(canvas, set);
        }
    }

    protected void drawDataSet(Canvas canvas, ILineDataSet set) {
        YAxis axis = getAxis(set.getAxisDependency());
        int count = visibleCount(set);
        if (count == 0) {
            return;
        }
        path.reset();
        fillPath.reset();
        float fillPixel = 0f;
        if (set.isDrawFilledEnabled()) {
            float fillValue = fillLinePosition(set, axis);
            fillPixel = pixelFor(set.getEntryForIndex(0).getX(), fillValue, axis)[1];
        }
        float[] first = null;
        float[] last = null;
        // This stub always joins entries with straight segments; unlike MPAndroidChart, it never
        // reads the data set's drawing mode, so stepped or cubic lines come out straight.
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            float[] p = pixelFor(e.getX(), e.getY(), axis);
            if (first == null) {
                first = p;
                path.moveTo(p[0], p[1]);
                fillPath.moveTo(p[0], fillPixel);
            } else {
                path.lineTo(p[0], p[1]);
            }
            fillPath.lineTo(p[0], p[1]);
            last = p;
        }
        if (set.isDrawFilledEnabled() && count > 1) {
            fillPath.lineTo(last[0], fillPixel);
            fillPath.close();
            mRenderPaint.setStyle(Paint.Style.FILL);
            int color = set.getFillColor();
            mRenderPaint.setColor(Color.argb(set.getFillAlpha(), Color.red(color), Color.green(color), Color.blue(color)));
            canvas.drawPath(fillPath, mRenderPaint);
        }
        if (set.getLineWidth() > 0) {
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setStrokeWidth(dp(set.getLineWidth()));
            mRenderPaint.setColor(set.getColor());
            canvas.drawPath(path, mRenderPaint);
        }
        if (set.isDrawCirclesEnabled()) {
            mRenderPaint.setStyle(Paint.Style.FILL);
            float radius = dp(set.getCircleRadius());
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                float[] p = pixelFor(e.getX(), e.getY(), axis);
                mRenderPaint.setColor(set.getCircleColor(i));
                canvas.drawCircle(p[0], p[1], radius, mRenderPaint);
                // In this stub the hole is always white and half the circle's radius, whereas
                // MPAndroidChart takes the hole colour and radius from the data set.
                if (set.isDrawCircleHoleEnabled()) {
                    mRenderPaint.setColor(Color.WHITE);
                    canvas.drawCircle(p[0], p[1], radius / 2f, mRenderPaint);
                }
            }
        }
    }

    private float fillLinePosition(ILineDataSet set, YAxis axis) {
        IFillFormatter formatter = set.getFillFormatter();
        if (formatter != null) {
            return formatter.getFillLinePosition(set, this);
        }
        if (set.getYMax() > 0 && set.getYMin() < 0) {
            return 0f;
        }
        return set.getYMin() >= 0 ? axis.mAxisMinimum : axis.mAxisMaximum;
    }
}

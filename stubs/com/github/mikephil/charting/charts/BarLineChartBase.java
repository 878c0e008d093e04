// Stand-in for MPAndroidChart's BarLineChartBase (not served here), written from this app's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.Locale;

/**
 * Stand-in for MPAndroidChart's BarLineChartBase (not served here): a chart on an x axis and a
 * left and a right y axis (each data set is measured on one of them). It fits the axes to the
 * data (or to the fixed ranges set), leaves room for the labels, and draws the grid lines, axis
 * lines, limit lines, the data (subclasses), the values, the labels, the legend, the description
 * and the marker of the picked entry. Taps pick the nearest entry; when zoomed in, a drag moves
 * the view; pinches and double taps zoom when scaling is on.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    /** Where an axis writes its labels. */
    protected enum Side {
        LEFT,
        TOP,
        RIGHT,
        BOTTOM
    }

    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private boolean doubleTapToZoom = true;
    private boolean drawGridBackground;

    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridBackgroundPaint = new Paint();
    private final Path linePath = new Path();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        linePaint.setStyle(Paint.Style.STROKE);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                highlightAt(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleTapToZoom && scaleEnabled) {
                    zoom(1.4f, 1.4f, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (dragEnabled && isZoomed()) {
                    mViewPortHandler.translate(-distanceX, -distanceY);
                    invalidate();
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!scaleEnabled) {
                    return false;
                }
                float f = detector.getScaleFactor();
                // A pinch without pinch zoom scales only x in this stub, unlike MPAndroidChart,
                // which then scales x and y separately according to the pinch's direction.
                mViewPortHandler.zoom(f, pinchZoom ? f : 1f, detector.getFocusX(), detector.getFocusY());
                invalidate();
                return true;
            }
        });
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency dependency) {
        return dependency == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    /** When zoomed in, a drag moves the view. */
    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    /** Pinches (and double taps) zoom. */
    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    /** A pinch zooms both axes at once (otherwise only x). */
    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        this.doubleTapToZoom = enabled;
    }

    /** A light grey rectangle behind the data area. */
    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    /**
     * Zooms in by these factors (relative to the current zoom) around the pixel (x, y).
     */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        mViewPortHandler.zoom(scaleX, scaleY, x, y);
        invalidate();
    }

    /** Zooms all the way out again (no zoom, no translation). */
    public void fitScreen() {
        zoom(1f / mViewPortHandler.getScaleX(), 1f / mViewPortHandler.getScaleY(), 0f, 0f);
    }

    protected boolean isZoomed() {
        return mViewPortHandler.getScaleX() > 1f || mViewPortHandler.getScaleY() > 1f;
    }

    /** Where the entry is drawn, in pixels (from the pool; give it back with recycleInstance). */
    public MPPointF getPosition(Entry e, YAxis.AxisDependency axis) {
        if (e == null) {
            return null;
        }
        if (hasData()) {
            prepare();
        }
        float[] p = pixelFor(e.getX(), e.getY(), getAxis(axis));
        return MPPointF.getInstance(p[0], p[1]);
    }

    // ---- geometry ----

    /** Bars are laid along the vertical, values along the horizontal. */
    protected boolean isHorizontal() {
        return false;
    }

    /** Room added to both ends of the x range, in x units (half a bar for bar charts). */
    protected float getXRangeExtra() {
        return 0f;
    }

    protected static float fraction(float value, AxisBase axis) {
        float range = axis.mAxisMaximum - axis.mAxisMinimum;
        float f = range == 0f ? 0f : (value - axis.mAxisMinimum) / range;
        if (axis instanceof YAxis && ((YAxis) axis).isInverted()) {
            f = 1f - f;
        }
        return f;
    }

    /** The screen x of a fraction (0 at the left edge of the content). */
    protected float toScreenX(float f) {
        return mViewPortHandler.contentLeft() + f * mViewPortHandler.contentWidth() * mViewPortHandler.getScaleX()
                - mViewPortHandler.getTransX();
    }

    /** The screen y of a fraction (0 at the bottom edge of the content). */
    protected float toScreenY(float f) {
        return mViewPortHandler.contentTop() + (1f - f) * mViewPortHandler.contentHeight() * mViewPortHandler.getScaleY()
                - mViewPortHandler.getTransY();
    }

    protected boolean alongScreenX(AxisBase axis) {
        return (axis == mXAxis) != isHorizontal();
    }

    protected float screenPos(AxisBase axis, float value) {
        float f = fraction(value, axis);
        return alongScreenX(axis) ? toScreenX(f) : toScreenY(f);
    }

    /** The pixel of the value (x, y), y measured on yAxis. */
    public float[] pixelFor(float x, float y, YAxis yAxis) {
        float fx = fraction(x, mXAxis);
        float fy = fraction(y, yAxis);
        if (isHorizontal()) {
            return new float[]{toScreenX(fy), toScreenY(fx)};
        }
        return new float[]{toScreenX(fx), toScreenY(fy)};
    }

    protected Side[] sidesOf(AxisBase axis) {
        if (axis == mXAxis) {
            XAxis.XAxisPosition position = mXAxis.getPosition();
            boolean bottom = position == XAxis.XAxisPosition.BOTTOM || position == XAxis.XAxisPosition.BOTTOM_INSIDE;
            boolean both = position == XAxis.XAxisPosition.BOTH_SIDED;
            if (isHorizontal()) {
                return both ? new Side[]{Side.LEFT, Side.RIGHT} : new Side[]{bottom ? Side.LEFT : Side.RIGHT};
            }
            return both ? new Side[]{Side.BOTTOM, Side.TOP} : new Side[]{bottom ? Side.BOTTOM : Side.TOP};
        }
        if (axis == mAxisLeft) {
            return new Side[]{isHorizontal() ? Side.TOP : Side.LEFT};
        }
        return new Side[]{isHorizontal() ? Side.BOTTOM : Side.RIGHT};
    }

    private AxisBase[] axes() {
        return new AxisBase[]{mXAxis, mAxisLeft, mAxisRight};
    }

    /** Fits the axes to the data and the content area to the labels. */
    protected void prepare() {
        float extra = getXRangeExtra();
        mXAxis.calculate(mData.getXMin() - extra, mData.getXMax() + extra);
        float leftMin = mData.getYMin(YAxis.AxisDependency.LEFT);
        float leftMax = mData.getYMax(YAxis.AxisDependency.LEFT);
        float rightMin = mData.getYMin(YAxis.AxisDependency.RIGHT);
        float rightMax = mData.getYMax(YAxis.AxisDependency.RIGHT);
        if (leftMin == Float.MAX_VALUE) {
            leftMin = rightMin;
            leftMax = rightMax;
        }
        if (rightMin == Float.MAX_VALUE) {
            rightMin = leftMin;
            rightMax = leftMax;
        }
        mAxisLeft.calculate(leftMin, leftMax);
        mAxisRight.calculate(rightMin, rightMax);

        float pad = dp(6);
        float[] offsets = {pad, pad, pad, pad};
        for (AxisBase axis : axes()) {
            if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
                continue;
            }
            setTextPaint(axis);
            for (Side side : sidesOf(axis)) {
                float room = side == Side.LEFT || side == Side.RIGHT
                        ? textPaint.measureText(axis.getLongestLabel()) + dp(6) : textHeight() + dp(6);
                offsets[side.ordinal()] += room;
            }
        }
        if (mLegend.isEnabled() && hasLegendEntries()) {
            offsets[Side.BOTTOM.ordinal()] += dp(mLegend.getTextSize()) + dp(10);
        }
        mViewPortHandler.setChartDimens(getWidth(), getHeight(), offsets[Side.LEFT.ordinal()], offsets[Side.TOP.ordinal()],
                offsets[Side.RIGHT.ordinal()], offsets[Side.BOTTOM.ordinal()]);
        if (isZoomed()) {
            for (AxisBase axis : axes()) {
                computeVisibleLabels(axis);
            }
        }
    }

    private void computeVisibleLabels(AxisBase axis) {
        float from;
        float to;
        if (alongScreenX(axis)) {
            float w = mViewPortHandler.contentWidth() * mViewPortHandler.getScaleX();
            from = mViewPortHandler.getTransX() / w;
            to = (mViewPortHandler.getTransX() + mViewPortHandler.contentWidth()) / w;
        } else {
            float h = mViewPortHandler.contentHeight() * mViewPortHandler.getScaleY();
            from = 1f - (mViewPortHandler.getTransY() + mViewPortHandler.contentHeight()) / h;
            to = 1f - mViewPortHandler.getTransY() / h;
        }
        if (axis instanceof YAxis && ((YAxis) axis).isInverted()) {
            float t = 1f - from;
            from = 1f - to;
            to = t;
        }
        float range = axis.mAxisMaximum - axis.mAxisMinimum;
        axis.computeLabels(axis.mAxisMinimum + from * range, axis.mAxisMinimum + to * range);
    }

    private boolean hasLegendEntries() {
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            if (set.getLabel() != null && set.getLabel().length() > 0) {
                return true;
            }
        }
        return false;
    }

    private void setTextPaint(AxisBase axis) {
        textPaint.setColor(axis.getTextColor());
        textPaint.setTextSize(dp(axis.getTextSize()));
    }

    private float textHeight() {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    // ---- drawing ----

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasData()) {
            drawNoData(canvas);
            return;
        }
        prepare();
        RectF content = mViewPortHandler.getContentRect();
        if (drawGridBackground) {
            canvas.drawRect(content, gridBackgroundPaint);
        }
        for (AxisBase axis : axes()) {
            drawGridLines(canvas, axis);
        }
        drawLimitLines(canvas, true);
        int save = canvas.save();
        canvas.clipRect(content);
        drawData(canvas);
        drawHighlight(canvas);
        canvas.restoreToCount(save);
        for (AxisBase axis : axes()) {
            drawAxisLine(canvas, axis);
        }
        drawLimitLines(canvas, false);
        drawValues(canvas);
        for (AxisBase axis : axes()) {
            drawLabels(canvas, axis);
        }
        drawLegend(canvas);
        drawDescription(canvas);
        drawMarker(canvas);
    }

    /** Draws the data sets, clipped to the content area. */
    protected abstract void drawData(Canvas canvas);

    /** How many entries of a set the reveal animation shows. */
    protected int visibleCount(IDataSet<? extends Entry> set) {
        return (int) Math.ceil(set.getEntryCount() * mPhaseX);
    }

    private void applyDash(float[] dash, float phase) {
        if (dash == null) {
            linePaint.setPathEffect(null);
        } else {
            linePaint.setPathEffect(new DashPathEffect(new float[]{dp(dash[0]), dp(dash[1])}, dp(phase)));
        }
    }

    /** A line across the content at pos of the axis's direction. */
    private void drawCrossLine(Canvas canvas, AxisBase axis, float pos) {
        RectF c = mViewPortHandler.getContentRect();
        linePath.reset();
        if (alongScreenX(axis)) {
            if (pos < c.left - 1 || pos > c.right + 1) {
                return;
            }
            linePath.moveTo(pos, c.top);
            linePath.lineTo(pos, c.bottom);
        } else {
            if (pos < c.top - 1 || pos > c.bottom + 1) {
                return;
            }
            linePath.moveTo(c.left, pos);
            linePath.lineTo(c.right, pos);
        }
        canvas.drawPath(linePath, linePaint);
    }

    private void drawGridLines(Canvas canvas, AxisBase axis) {
        if (!axis.isEnabled() || !axis.isDrawGridLinesEnabled()) {
            return;
        }
        linePaint.setColor(axis.getGridColor());
        linePaint.setStrokeWidth(dp(axis.getGridLineWidth()));
        applyDash(axis.getGridDash(), axis.getGridDashPhase());
        for (int i = 0; i < axis.mEntryCount; i++) {
            drawCrossLine(canvas, axis, screenPos(axis, axis.mEntries[i]));
        }
        linePaint.setPathEffect(null);
    }

    private void drawLimitLines(Canvas canvas, boolean behindData) {
        for (AxisBase axis : axes()) {
            if (!axis.isEnabled() || axis.isDrawLimitLinesBehindDataEnabled() != behindData) {
                continue;
            }
            for (LimitLine limit : axis.getLimitLines()) {
                if (!limit.isEnabled()) {
                    continue;
                }
                float pos = screenPos(axis, limit.getLimit());
                linePaint.setColor(limit.getLineColor());
                linePaint.setStrokeWidth(dp(limit.getLineWidth()));
                applyDash(limit.getDash(), limit.getDashPhase());
                drawCrossLine(canvas, axis, pos);
                linePaint.setPathEffect(null);
                if (limit.getLabel().length() > 0) {
                    textPaint.setColor(limit.getTextColor());
                    textPaint.setTextSize(dp(limit.getTextSize()));
                    textPaint.setTextAlign(Paint.Align.RIGHT);
                    RectF c = mViewPortHandler.getContentRect();
                    if (alongScreenX(axis)) {
                        canvas.drawText(limit.getLabel(), pos - dp(4), c.top + textHeight(), textPaint);
                    } else {
                        canvas.drawText(limit.getLabel(), c.right - dp(4), pos - dp(4), textPaint);
                    }
                }
            }
        }
    }

    private void drawAxisLine(Canvas canvas, AxisBase axis) {
        if (!axis.isEnabled() || !axis.isDrawAxisLineEnabled()) {
            return;
        }
        RectF c = mViewPortHandler.getContentRect();
        linePaint.setColor(axis.getAxisLineColor());
        linePaint.setStrokeWidth(dp(axis.getAxisLineWidth()));
        linePaint.setPathEffect(null);
        for (Side side : sidesOf(axis)) {
            switch (side) {
                case LEFT:
                    canvas.drawLine(c.left, c.top, c.left, c.bottom, linePaint);
                    break;
                case RIGHT:
                    canvas.drawLine(c.right, c.top, c.right, c.bottom, linePaint);
                    break;
                case TOP:
                    canvas.drawLine(c.left, c.top, c.right, c.top, linePaint);
                    break;
                default:
                    canvas.drawLine(c.left, c.bottom, c.right, c.bottom, linePaint);
                    break;
            }
        }
    }

    private void drawLabels(Canvas canvas, AxisBase axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
            return;
        }
        RectF c = mViewPortHandler.getContentRect();
        setTextPaint(axis);
        float th = textHeight();
        float descent = textPaint.getFontMetrics().descent;
        boolean keepInside = axis == mXAxis && mXAxis.isAvoidFirstLastClippingEnabled();
        for (int i = 0; i < axis.mEntryCount; i++) {
            float value = axis.mEntries[i];
            float pos = screenPos(axis, value);
            boolean horizontalRun = alongScreenX(axis);
            if (horizontalRun ? pos < c.left - 1 || pos > c.right + 1 : pos < c.top - 1 || pos > c.bottom + 1) {
                continue;
            }
            String text = axis.getFormattedLabel(value);
            if (text.length() == 0) {
                continue;
            }
            for (Side side : sidesOf(axis)) {
                switch (side) {
                    case LEFT:
                        textPaint.setTextAlign(Paint.Align.RIGHT);
                        canvas.drawText(text, c.left - dp(4), pos + th / 2f - descent, textPaint);
                        break;
                    case RIGHT:
                        textPaint.setTextAlign(Paint.Align.LEFT);
                        canvas.drawText(text, c.right + dp(4), pos + th / 2f - descent, textPaint);
                        break;
                    default:
                        textPaint.setTextAlign(Paint.Align.CENTER);
                        float x = pos;
                        if (keepInside) {
                            float half = textPaint.measureText(text) / 2f;
                            x = Math.max(half, Math.min(getWidth() - half, x));
                        }
                        float y = side == Side.TOP ? c.top - dp(4) - descent : c.bottom + dp(4) + th - descent;
                        canvas.drawText(text, x, y, textPaint);
                        break;
                }
            }
        }
    }

    /** Writes each entry's value beside it, for the data sets that draw their values. */
    protected void drawValues(Canvas canvas) {
        RectF c = mViewPortHandler.getContentRect();
        int setIndex = 0;
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            if (set.isDrawValuesEnabled() && set.getValueTextSize() > 0) {
                // Values are always dark grey in this stub, unlike MPAndroidChart, which draws
                // them in the data set's own value text colour.
                textPaint.setColor(Color.DKGRAY);
                textPaint.setTextSize(dp(set.getValueTextSize()));
                textPaint.setTextAlign(isHorizontal() ? Paint.Align.LEFT : Paint.Align.CENTER);
                IValueFormatter formatter = set.getValueFormatter();
                YAxis axis = getAxis(set.getAxisDependency());
                int count = visibleCount(set);
                for (int i = 0; i < count; i++) {
                    Entry e = set.getEntryForIndex(i);
                    float[] p = pixelFor(e.getX(), e.getY(), axis);
                    if (p[0] < c.left || p[0] > c.right || p[1] < c.top || p[1] > c.bottom) {
                        continue;
                    }
                    // With no formatter set, this stub always writes one decimal, unlike
                    // MPAndroidChart, whose default formatter chooses the number of decimals from
                    // the data.
                    String text = formatter != null ? formatter.getFormattedValue(e.getY(), e, setIndex, mViewPortHandler)
                            : String.format(Locale.getDefault(), "%.1f", e.getY());
                    if (text == null || text.length() == 0) {
                        continue;
                    }
                    if (isHorizontal()) {
                        canvas.drawText(text, p[0] + dp(4), p[1] + textHeight() / 3f, textPaint);
                    } else {
                        canvas.drawText(text, p[0], p[1] - dp(5), textPaint);
                    }
                }
            }
            setIndex++;
        }
    }

    private void drawLegend(Canvas canvas) {
        if (!mLegend.isEnabled() || !hasLegendEntries() || mLegend.getForm() == Legend.LegendForm.NONE) {
            return;
        }
        textPaint.setColor(mLegend.getTextColor());
        textPaint.setTextSize(dp(mLegend.getTextSize()));
        textPaint.setTextAlign(Paint.Align.LEFT);
        float form = dp(8);
        float x = mViewPortHandler.contentLeft();
        float baseline = getHeight() - dp(6) - textPaint.getFontMetrics().descent;
        float mid = baseline - textHeight() / 3f;
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            if (set.getLabel() == null || set.getLabel().length() == 0) {
                continue;
            }
            mRenderPaint.setColor(set.getColor());
            switch (mLegend.getForm()) {
                case EMPTY:
                    break;
                case CIRCLE:
                    mRenderPaint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(x + form / 2f, mid, form / 2f, mRenderPaint);
                    break;
                case LINE:
                    mRenderPaint.setStyle(Paint.Style.STROKE);
                    mRenderPaint.setStrokeWidth(dp(2));
                    canvas.drawLine(x, mid, x + form * 1.5f, mid, mRenderPaint);
                    break;
                default:
                    mRenderPaint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(x, mid - form / 2f, x + form, mid + form / 2f, mRenderPaint);
                    break;
            }
            x += form * 1.5f + dp(4);
            canvas.drawText(set.getLabel(), x, baseline, textPaint);
            x += textPaint.measureText(set.getLabel()) + dp(12);
        }
        mRenderPaint.setStyle(Paint.Style.FILL);
    }

    private void drawDescription(Canvas canvas) {
        if (!mDescription.isEnabled() || mDescription.getText().length() == 0) {
            return;
        }
        textPaint.setColor(mDescription.getTextColor());
        textPaint.setTextSize(dp(mDescription.getTextSize()));
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(mDescription.getText(), getWidth() - dp(6), getHeight() - dp(6), textPaint);
    }

    // ---- picking ----

    /** The picked entry, or null. */
    protected Entry getHighlightedEntry() {
        if (mHighlight == null || mHighlight.getDataSetIndex() >= mData.getDataSetCount()) {
            return null;
        }
        IDataSet<? extends Entry> set = mData.getDataSets().get(mHighlight.getDataSetIndex());
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getX() == mHighlight.getX() && e.getY() == mHighlight.getY()) {
                return e;
            }
        }
        return null;
    }

    /** Draws the mark of the picked entry (a cross of lines in the set's highlight colour). */
    protected void drawHighlight(Canvas canvas) {
        Entry e = getHighlightedEntry();
        if (e == null) {
            return;
        }
        IDataSet<? extends Entry> set = mData.getDataSets().get(mHighlight.getDataSetIndex());
        float[] p = pixelFor(e.getX(), e.getY(), getAxis(set.getAxisDependency()));
        RectF c = mViewPortHandler.getContentRect();
        linePaint.setPathEffect(null);
        linePaint.setColor(set.getHighLightColor());
        linePaint.setStrokeWidth(dp(1));
        canvas.drawLine(p[0], c.top, p[0], c.bottom, linePaint);
        canvas.drawLine(c.left, p[1], c.right, p[1], linePaint);
    }

    private void drawMarker(Canvas canvas) {
        Entry e = getHighlightedEntry();
        if (mMarker == null || e == null) {
            return;
        }
        IDataSet<? extends Entry> set = mData.getDataSets().get(mHighlight.getDataSetIndex());
        float[] p = pixelFor(e.getX(), e.getY(), getAxis(set.getAxisDependency()));
        RectF c = mViewPortHandler.getContentRect();
        // Only the x position is checked in this stub, unlike MPAndroidChart, which also skips a
        // marker whose point lies above or below the content area.
        if (p[0] < c.left - 1 || p[0] > c.right + 1) {
            return;
        }
        mMarker.refreshContent(e, mHighlight);
        mMarker.draw(canvas, p[0], p[1]);
    }

    /** Picks the entry nearest the tap (along the x direction); a tap on the picked one clears it. */
    protected void highlightAt(float px, float py) {
        if (!hasData()) {
            return;
        }
        prepare();
        Entry best = null;
        int bestSet = -1;
        // Taps count only within 48 dp of an entry in this stub, unlike MPAndroidChart, whose
        // default highlight distance is 500 dp.
        float bestDistance = dp(48);
        int setIndex = 0;
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            YAxis axis = getAxis(set.getAxisDependency());
            int count = visibleCount(set);
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                float[] p = pixelFor(e.getX(), e.getY(), axis);
                float along = isHorizontal() ? Math.abs(py - p[1]) : Math.abs(px - p[0]);
                float across = isHorizontal() ? Math.abs(px - p[0]) : Math.abs(py - p[1]);
                float distance = along + across * 0.001f;
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = e;
                    bestSet = setIndex;
                }
            }
            setIndex++;
        }
        if (best == null || best == getHighlightedEntry()) {
            highlightValue(null, null, true);
        } else {
            highlightValue(new Highlight(best.getX(), best.getY(), bestSet), best, true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || !hasData()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && isZoomed() && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }
}

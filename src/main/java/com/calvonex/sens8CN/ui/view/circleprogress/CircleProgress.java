/*
 * Shows a score as a ring: setValue stores the value and invalidates, and onDraw derives the
 * stroke, radius and text size from the smaller side of the padded area, then draws a full grey
 * track, the coloured arc for the clamped value and the rounded number.
 */
package com.calvonex.sens8CN.ui.view.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.calvonex.sens8CN.R;

/**
 * A ring that fills clockwise from the top to show a value out of 100 (a health score), with the
 * value in whole numbers in its middle. Values outside 0 to 100 fill the ring to its nearest end.
 */
public class CircleProgress extends View {
    /**
     * The value that fills the whole ring.
     */
    private static final float MAX_VALUE = 100f;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    /**
     * Kept as given, unclamped: 120 fills the ring yet shows "120", and -5 leaves it empty and
     * shows "-5".
     */
    private float mValue;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setColor(Color.parseColor("#E4E9F0"));
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setColor(context.getResources().getColor(R.color.colorPrimary));
        mTextPaint.setColor(context.getResources().getColor(R.color.colorPrimary));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public float getValue() {
        return mValue;
    }

    public void setValue(float value) {
        mValue = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The largest square that fits inside the padding; with no room, nothing is drawn.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        // For size 240 the stroke is 20 and the radius 110, so the stroke's outer edge reaches
        // 120, half the size, and the ring stays inside the square.
        float stroke = size / 12f;
        mTrackPaint.setStrokeWidth(stroke);
        mArcPaint.setStrokeWidth(stroke);
        // The centre of the padded area, so space beyond the square splits evenly on both sides.
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = (size - stroke) / 2f;
        mArcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawOval(mArcRect, mTrackPaint);
        // A value of 75 gives 0.75 and a sweep of 270 degrees.
        float fraction = Math.max(0f, Math.min(mValue, MAX_VALUE)) / MAX_VALUE;
        // -90 degrees starts the arc at the top; a positive sweep runs clockwise.
        canvas.drawArc(mArcRect, -90f, 360f * fraction, false, mArcPaint);
        // A quarter of the size, so 60 for a size of 240.
        mTextPaint.setTextSize(size / 4f);
        // Centres the digits vertically on the ring's middle.
        float textY = cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
        // Math.round on a float gives an int, so 74.5 shows as "75".
        canvas.drawText(String.valueOf(Math.round(mValue)), cx, textY, mTextPaint);
    }
}

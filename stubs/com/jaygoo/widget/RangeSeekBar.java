// Stand-in for RangeSeekBar's RangeSeekBar (not served here), written from this app's calls.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for RangeSeekBar (com.jaygoo.widget, not served here): a bar with two thumbs that
 * pick a low and a high value between min and max (0 to 100 until setRangeRules), kept at least
 * rangeInterval apart. With tick marks the values snap to them. It draws the track, the chosen
 * range, the ticks and both thumbs; a drag moves the nearer thumb and tells the listener.
 */
public class RangeSeekBar extends View {
    private static final int COLOR_TRACK = Color.parseColor("#DDDDDD");
    private static final int COLOR_RANGE = Color.parseColor("#489BFF");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float density;
    private float min = 0f;
    private float max = 100f;
    private float rangeInterval = 0f;
    private int tickMarkNumber = 0;
    private float leftValue = 0f;
    private float rightValue = 100f;
    /** The thumb being dragged: 0 none, 1 left, 2 right. */
    private int dragging;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This stub reads no layout attributes, unlike RangeSeekBar, which takes settings such as
        // its range and tick marks from them. Here the bar always starts at 0 to 100 with no ticks
        // until setRangeRules is called.
        density = getResources().getDisplayMetrics().density;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the bounds, the least gap between the two values and the number of tick marks (0 for
     * none), then keeps the current values within them.
     */
    public void setRangeRules(float min, float max, float rangeInterval, int tickMarkNumber) {
        if (max <= min) {
            throw new IllegalArgumentException("max must be greater than min");
        }
        this.min = min;
        this.max = max;
        this.rangeInterval = Math.max(0f, Math.min(rangeInterval, max - min));
        this.tickMarkNumber = Math.max(0, tickMarkNumber);
        applyValues(leftValue, rightValue, false);
    }

    public float getRangeInterval() {
        return rangeInterval;
    }

    public int getTickMarkNumber() {
        return tickMarkNumber;
    }

    /**
     * Moves both thumbs (kept in bounds and apart) and reports it with isFromUser false.
     */
    public void setValue(float leftValue, float rightValue) {
        applyValues(leftValue, rightValue, false);
    }

    private void applyValues(float left, float right, boolean fromUser) {
        left = snap(Math.max(min, Math.min(max, left)));
        right = snap(Math.max(min, Math.min(max, right)));
        if (right - left < rangeInterval) {
            if (dragging == 2) {
                right = left + rangeInterval;
            } else {
                left = right - rangeInterval;
            }
            if (left < min) {
                left = min;
                right = min + rangeInterval;
            }
            if (right > max) {
                right = max;
                left = max - rangeInterval;
            }
        }
        leftValue = left;
        rightValue = right;
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftValue, rightValue, fromUser);
        }
    }

    private float snap(float value) {
        if (tickMarkNumber < 2) {
            return value;
        }
        float step = (max - min) / (tickMarkNumber - 1);
        return min + Math.round((value - min) / step) * step;
    }

    private float trackLeft() {
        return getPaddingLeft() + 12 * density;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - 12 * density;
    }

    private float xOf(float value) {
        return trackLeft() + (trackRight() - trackLeft()) * (value - min) / (max - min);
    }

    private float valueAt(float x) {
        return min + (x - trackLeft()) / Math.max(1f, trackRight() - trackLeft()) * (max - min);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float value = valueAt(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                float toLeft = Math.abs(event.getX() - xOf(leftValue));
                float toRight = Math.abs(event.getX() - xOf(rightValue));
                // On a tie (both thumbs at one spot) a press right of it takes the right thumb.
                dragging = toLeft < toRight || (toLeft == toRight && event.getX() < xOf(leftValue)) ? 1 : 2;
                if (listener != null) {
                    listener.onStartTrackingTouch(this, dragging == 1);
                }
                moveDragged(value);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveDragged(value);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean isLeft = dragging == 1;
                dragging = 0;
                invalidate();
                if (listener != null) {
                    listener.onStopTrackingTouch(this, isLeft);
                }
                return true;
            default:
                return true;
        }
    }

    private void moveDragged(float value) {
        if (dragging == 1) {
            applyValues(Math.min(value, rightValue - rangeInterval), rightValue, true);
        } else if (dragging == 2) {
            applyValues(leftValue, Math.max(value, leftValue + rangeInterval), true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (40 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float half = 1.5f * density;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(COLOR_TRACK);
        rect.set(trackLeft(), cy - half, trackRight(), cy + half);
        canvas.drawRoundRect(rect, half, half, paint);
        if (tickMarkNumber >= 2) {
            for (int i = 0; i < tickMarkNumber; i++) {
                float x = trackLeft() + (trackRight() - trackLeft()) * i / (tickMarkNumber - 1);
                canvas.drawRect(x - half / 2, cy - 4 * density, x + half / 2, cy + 4 * density, paint);
            }
        }
        float lx = xOf(leftValue);
        float rx = xOf(rightValue);
        paint.setColor(COLOR_RANGE);
        rect.set(lx, cy - half, rx, cy + half);
        canvas.drawRect(rect, paint);
        drawThumb(canvas, lx, cy, dragging == 1);
        drawThumb(canvas, rx, cy, dragging == 2);
    }

    private void drawThumb(Canvas canvas, float x, float cy, boolean pressed) {
        float r = (pressed ? 11 : 9) * density;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(x, cy, r, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        paint.setColor(COLOR_RANGE);
        canvas.drawCircle(x, cy, r, paint);
        paint.setStyle(Paint.Style.FILL);
    }
}

// Stand-in for IndicatorSeekBar's IndicatorSeekBar (not served here), written from this app's calls.
package com.warkiz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for IndicatorSeekBar (com.warkiz.widget, not served here): a seek bar of whole steps
 * from android:min to android:max (0 to 100 when unset), drawn as a track with its filled part, a
 * tick per step when there are few steps, a thumb, and a bubble above the thumb with the value
 * while it is dragged. Dragging or tapping moves it and tells the listener.
 */
public class IndicatorSeekBar extends View {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final int COLOR_TRACK = Color.parseColor("#DDDDDD");
    private static final int COLOR_PROGRESS = Color.parseColor("#489BFF");
    private static final int MAX_TICKS = 20;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float density;
    private int min;
    private int max;
    private int progress;
    private boolean dragging;
    private OnSeekChangeListener listener;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        // This stub takes its range and start value from the android:min, android:max and
        // android:progress attributes, whereas the library's IndicatorSeekBar reads its own
        // isb_min, isb_max and isb_progress attributes and ignores these.
        min = attrs == null ? 0 : attrs.getAttributeIntValue(ANDROID_NS, "min", 0);
        max = attrs == null ? 100 : attrs.getAttributeIntValue(ANDROID_NS, "max", 100);
        if (max <= min) {
            max = min + 1;
        }
        progress = attrs == null ? min : clamp(attrs.getAttributeIntValue(ANDROID_NS, "progress", min));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Moves to the value (rounded to a step, kept within the range) and reports it by onSeeking.
     */
    public void setProgress(float value) {
        setProgressInternal(Math.round(value), false);
    }

    private void setProgressInternal(int value, boolean fromUser) {
        int newProgress = clamp(value);
        if (newProgress == progress) {
            return;
        }
        progress = newProgress;
        invalidate();
        if (listener != null) {
            listener.onSeeking(new SeekParams(this, progress, fromUser));
        }
    }

    private int clamp(int value) {
        return Math.max(min, Math.min(max, value));
    }

    private float trackLeft() {
        return getPaddingLeft() + 12 * density;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - 12 * density;
    }

    private float xOf(int value) {
        return trackLeft() + (trackRight() - trackLeft()) * (value - min) / (float) (max - min);
    }

    private int valueAt(float x) {
        float f = (x - trackLeft()) / Math.max(1f, trackRight() - trackLeft());
        return Math.round(min + f * (max - min));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                dragging = true;
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                setProgressInternal(valueAt(event.getX()), true);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                setProgressInternal(valueAt(event.getX()), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    setProgressInternal(valueAt(event.getX()), true);
                }
                dragging = false;
                invalidate();
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (56 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) * 0.65f;
        float half = 1.5f * density;
        float left = trackLeft();
        float right = trackRight();
        float thumbX = xOf(progress);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(COLOR_TRACK);
        rect.set(left, cy - half, right, cy + half);
        canvas.drawRoundRect(rect, half, half, paint);
        paint.setColor(COLOR_PROGRESS);
        rect.set(left, cy - half, thumbX, cy + half);
        canvas.drawRoundRect(rect, half, half, paint);
        if (max - min <= MAX_TICKS) {
            for (int v = min; v <= max; v++) {
                paint.setColor(v <= progress ? COLOR_PROGRESS : COLOR_TRACK);
                canvas.drawCircle(xOf(v), cy, 3 * density, paint);
            }
        }
        paint.setColor(COLOR_PROGRESS);
        canvas.drawCircle(thumbX, cy, (dragging ? 10 : 8) * density, paint);
        if (dragging) {
            String text = String.valueOf(progress);
            paint.setTextSize(12 * density);
            float bubbleY = cy - 26 * density;
            float bubbleHalf = Math.max(14 * density, paint.measureText(text) / 2f + 6 * density);
            rect.set(thumbX - bubbleHalf, bubbleY - 11 * density, thumbX + bubbleHalf, bubbleY + 11 * density);
            canvas.drawRoundRect(rect, 4 * density, 4 * density, paint);
            paint.setColor(Color.WHITE);
            canvas.drawText(text, thumbX, bubbleY + 4 * density, paint);
        }
    }
}

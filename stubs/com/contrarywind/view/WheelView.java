// Stand-in for Android-PickerView's WheelView's WheelView (not served here), written from this app's calls.
package com.contrarywind.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

/**
 * Stand-in for the Android-PickerView WheelView (com.contrarywind.view, not served here): a
 * vertical wheel of entries with the chosen one in the middle between two lines, larger and
 * darker than its neighbours. A drag or fling turns it; it settles on the nearest entry and tells
 * the listener which one. Cyclic wheels wrap around; setCurrentItem turns it from code without
 * telling the listener.
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 7;
    private static final int COLOR_CENTER = Color.parseColor("#2A2A2A");
    private static final int COLOR_OUTER = Color.parseColor("#A8A8A8");
    private static final int COLOR_DIVIDER = Color.parseColor("#D5D5D5");

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private WheelAdapter adapter;
    private boolean cyclic = true;
    private OnItemSelectedListener listener;
    /** How far the wheel has turned, in pixels; entry i is centred at i * itemHeight. */
    private float offset;
    private float lastY;
    private VelocityTracker velocityTracker;
    private ValueAnimator animator;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setColor(COLOR_DIVIDER);
        dividerPaint.setStrokeWidth(Math.max(1f, density));
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** Shows these entries; the current entry is kept when the new list has it, else the first. */
    public void setAdapter(WheelAdapter adapter) {
        int current = getCurrentItem();
        this.adapter = adapter;
        setCurrentItem(current < count() ? current : 0);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Turns the wheel to this entry at once, without calling the listener. */
    public void setCurrentItem(int index) {
        stopAnimation();
        int n = count();
        offset = n == 0 ? 0 : Math.max(0, Math.min(n - 1, index)) * itemHeight();
        invalidate();
    }

    public int getCurrentItem() {
        int n = count();
        if (n == 0) {
            return 0;
        }
        int index = Math.round(offset / itemHeight());
        return cyclic ? ((index % n) + n) % n : Math.max(0, Math.min(n - 1, index));
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /**
     * Fixed at 18dp in this stub, whereas the library's WheelView takes its text size from
     * setTextSize.
     */
    private float textSize() {
        return 18 * density;
    }

    /**
     * The row height is always 2.2 times the text size here, whereas the library's WheelView lets
     * setLineSpacingMultiplier change the spacing.
     */
    private float itemHeight() {
        return textSize() * 2.2f;
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        int w = (int) (80 * density) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || count() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopAnimation();
                getParent().requestDisallowInterceptTouchEvent(true);
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += lastY - event.getY();
                lastY = event.getY();
                clampOffset();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // A fling carries on for a quarter of a second's worth of its speed.
                settle(offset - velocity * 0.25f);
                return true;
            default:
                return true;
        }
    }

    private void clampOffset() {
        if (!cyclic) {
            offset = Math.max(0, Math.min((count() - 1) * itemHeight(), offset));
        }
    }

    private void settle(float target) {
        float h = itemHeight();
        float end = Math.round(target / h) * h;
        if (!cyclic) {
            end = Math.max(0, Math.min((count() - 1) * h, end));
        }
        stopAnimation();
        animator = ValueAnimator.ofFloat(offset, end);
        animator.setDuration((long) Math.min(600, 150 + Math.abs(end - offset) / density));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                // Keeps a cyclic wheel's offset within one turn.
                int n = count();
                offset = getCurrentItem() * itemHeight();
                invalidate();
                if (listener != null && n > 0) {
                    listener.onItemSelected(getCurrentItem());
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = itemHeight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        canvas.drawLine(getPaddingLeft(), centerY - h / 2f, getWidth() - getPaddingRight(), centerY - h / 2f, dividerPaint);
        canvas.drawLine(getPaddingLeft(), centerY + h / 2f, getWidth() - getPaddingRight(), centerY + h / 2f, dividerPaint);
        int n = count();
        if (n == 0) {
            return;
        }
        int first = (int) Math.floor(offset / h) - VISIBLE_ITEMS / 2 - 1;
        int last = (int) Math.ceil(offset / h) + VISIBLE_ITEMS / 2 + 1;
        for (int i = first; i <= last; i++) {
            int index = i;
            if (cyclic) {
                index = ((i % n) + n) % n;
            } else if (i < 0 || i >= n) {
                continue;
            }
            float y = centerY + i * h - offset;
            float distance = Math.min(1f, Math.abs(y - centerY) / (h * (VISIBLE_ITEMS / 2f)));
            textPaint.setTextSize(textSize() * (1f - 0.25f * distance));
            textPaint.setColor(Math.abs(y - centerY) < h / 2f ? COLOR_CENTER : COLOR_OUTER);
            textPaint.setAlpha((int) (255 * (1f - 0.6f * distance)));
            Object item = adapter.getItem(index);
            String text = item == null ? "" : String.valueOf(item);
            canvas.drawText(text, centerX, y - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
        }
    }
}

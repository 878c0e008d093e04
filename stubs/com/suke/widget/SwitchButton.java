// Stand-in for the SwitchButton library's SwitchButton (not served here), written from this app's calls.
package com.suke.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for SwitchButton (com.suke.widget, not served here): an on/off switch drawn as a
 * rounded track with a round knob. A tap toggles it, slides the knob and tells the listener;
 * setChecked from code changes the state without telling the listener (the app sets it from device
 * replies and would otherwise send the command again).
 */
public class SwitchButton extends View {
    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    private static final int COLOR_ON = Color.parseColor("#489BFF");
    private static final int COLOR_OFF = Color.parseColor("#DDDDDD");
    private static final int COLOR_KNOB = Color.WHITE;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean checked;
    /** Knob position, 0 at the left (off) to 1 at the right (on). */
    private float position;
    private ValueAnimator animator;
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        if (attrs != null) {
            // The stub reads only the android:checked attribute, while the library takes its
            // starting state from its own sb_checked attribute, so a layout that sets only
            // sb_checked starts unchecked here.
            checked = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "checked", false);
        }
        position = checked ? 1f : 0f;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Sets the state at once, without calling the listener.
     */
    public void setChecked(boolean checked) {
        if (animator != null) {
            animator.cancel();
        }
        this.checked = checked;
        position = checked ? 1f : 0f;
        invalidate();
    }

    /**
     * The user's toggle: flips the state, slides the knob and calls the listener.
     */
    public void toggle() {
        checked = !checked;
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(position, checked ? 1f : 0f);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                position = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public boolean performClick() {
        toggle();
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // Moves are ignored here: the knob never follows the finger, and only a release inside the
        // view's bounds toggles it. The library lets the user drag the knob and settles on the
        // side where it is let go.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_UP:
                if (event.getX() >= 0 && event.getX() <= getWidth() && event.getY() >= 0 && event.getY() <= getHeight()) {
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int w = resolveSize((int) (52 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize((int) (30 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        float radius = height / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(blend(COLOR_OFF, COLOR_ON, position));
        if (!isEnabled()) {
            paint.setAlpha(128);
        }
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, paint);
        float inset = height * 0.08f;
        float knobRadius = radius - inset;
        float cx = left + radius + (right - left - 2 * radius) * position;
        paint.setColor(COLOR_KNOB);
        canvas.drawCircle(cx, top + radius, knobRadius, paint);
    }

    private static int blend(int from, int to, float f) {
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * f);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * f);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f);
        return Color.rgb(r, g, b);
    }
}

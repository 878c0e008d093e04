// Stand-in for the FlipView library's FlipView (not served here), written from this app's calls.
package com.github.polok.flipview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for FlipView (com.github.polok.flipview, not served here): a two-faced toggle. With
 * two children it shows the first while unflipped and the second while flipped; with none it draws
 * its own faces, a ring (unflipped) and a filled disc (flipped). When a flip listener is set, a tap
 * turns it over (a half turn about its vertical axis) and tells the listener; swapCheckedStatus
 * sets the face from code without telling anyone.
 */
public class FlipView extends FrameLayout {
    public interface FlipViewChangeListener {
        void onFlipViewClick(FlipView view, boolean isFlipped);
    }

    private static final int COLOR_FACE = Color.parseColor("#489BFF");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean flipped;
    private FlipViewChangeListener flipListener;

    public FlipView(Context context) {
        this(context, null);
    }

    public FlipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setClickable(true);
    }

    public void setFlipViewChangeListener(FlipViewChangeListener listener) {
        this.flipListener = listener;
    }

    /**
     * Shows the flipped face when checked, the front face otherwise; no listener is called.
     */
    public void swapCheckedStatus(boolean checked) {
        flipped = checked;
        showFace();
    }

    @Override
    public boolean performClick() {
        if (flipListener != null) {
            flip();
            flipListener.onFlipViewClick(this, flipped);
        }
        return super.performClick();
    }

    private void flip() {
        flipped = !flipped;
        animate().cancel();
        setRotationY(0f);
        animate().rotationY(90f).setDuration(100).withEndAction(new Runnable() {
            @Override
            public void run() {
                showFace();
                setRotationY(-90f);
                animate().rotationY(0f).setDuration(100).start();
            }
        }).start();
    }

    private void showFace() {
        if (getChildCount() >= 2) {
            getChildAt(0).setVisibility(flipped ? View.INVISIBLE : View.VISIBLE);
            getChildAt(1).setVisibility(flipped ? View.VISIBLE : View.INVISIBLE);
        }
        invalidate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showFace();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() == 0) {
            int size = (int) (24 * getResources().getDisplayMetrics().density);
            setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                    resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getChildCount() > 0) {
            return;
        }
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        float stroke = Math.max(2f, Math.min(w, h) / 12f);
        float radius = Math.min(w, h) / 2f - stroke;
        paint.setColor(COLOR_FACE);
        paint.setStrokeWidth(stroke);
        paint.setStyle(flipped ? Paint.Style.FILL : Paint.Style.STROKE);
        canvas.drawCircle(cx, cy, radius, paint);
    }
}

/*
 * Keeps a count badge over one target view by living in the overlay of the target's parent.
 * bindTarget detaches from any earlier target, adds this view to the new parent's overlay and
 * hooks two listeners: a layout listener that re-lays the badge over the target's bounds, and a
 * pre-draw listener that redraws when the target's visibility changes. The number, mode, colour,
 * text size and gravity setters store their value and invalidate, and onDraw works out the badge's
 * size and place from the text paint and gravity on each frame. The target must already have a
 * ViewGroup parent when bindTarget is called, or nothing is shown.
 */
package com.calvonex.sens8CN.ui.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * A Badge that draws a count in a filled circle (a pill for more digits) at a corner of its
 * target, inside the target's bounds. It lives in the overlay of the target's parent, so the
 * layout is left as it is; it follows the target's position and draws nothing while the target
 * or the badge itself is not visible. The badge cannot be dragged away: a drag listener is kept
 * but never called.
 */
public class QBadgeView extends View implements Badge {
    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBadgeRect = new RectF();
    private final float density;
    private View mTarget;
    /**
     * Zero or less makes onDraw draw nothing.
     */
    private int mBadgeNumber;
    private boolean mExact;
    /**
     * END is resolved against the layout direction in onDraw, so by default the badge sits top
     * right in left-to-right layouts and top left in right-to-left ones.
     */
    private int mGravity = Gravity.END | Gravity.TOP;
    private OnDragStateChangedListener mDragStateChangedListener;
    /**
     * The target's last seen visibility, so the pre-draw listener invalidates only when it
     * changes.
     */
    private int mTargetVisibility = VISIBLE;

    /**
     * Runs before each frame of the target's tree; returning true lets that frame go ahead.
     */
    private final ViewTreeObserver.OnPreDrawListener mTargetPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (mTarget != null && mTarget.getVisibility() != mTargetVisibility) {
                mTargetVisibility = mTarget.getVisibility();
                invalidate();
            }
            return true;
        }
    };

    /**
     * Moving or resizing the target moves the badge with it.
     */
    private final OnLayoutChangeListener mTargetLayoutListener = new OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            followTarget();
        }
    };

    public QBadgeView(Context context) {
        super(context);
        // Used for the dp sizes in onDraw: 4 dp of height around the text and a 2 dp margin.
        density = context.getResources().getDisplayMetrics().density;
        mBackgroundPaint.setColor(0xFFE84E40);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                context.getResources().getDisplayMetrics()));
    }

    @Override
    public Badge bindTarget(View target) {
        // Unhooks the earlier target so its listeners stop moving this view and its parent's
        // overlay drops it.
        if (mTarget != null) {
            mTarget.removeOnLayoutChangeListener(mTargetLayoutListener);
            mTarget.getViewTreeObserver().removeOnPreDrawListener(mTargetPreDrawListener);
            if (mTarget.getParent() instanceof ViewGroup) {
                ((ViewGroup) mTarget.getParent()).getOverlay().remove(this);
            }
        }
        mTarget = target;
        // A target with no ViewGroup parent is stored but gets no listeners and no overlay, so
        // onDraw is never reached for it.
        if (target != null && target.getParent() instanceof ViewGroup) {
            ((ViewGroup) target.getParent()).getOverlay().add(this);
            target.addOnLayoutChangeListener(mTargetLayoutListener);
            // Seeded here so the first pre-draw does not count an unchanged visibility as a
            // change.
            mTargetVisibility = target.getVisibility();
            target.getViewTreeObserver().addOnPreDrawListener(mTargetPreDrawListener);
            followTarget();
        }
        return this;
    }

    /**
     * Lays the badge over the target's bounds, in the parent's coordinates.
     */
    private void followTarget() {
        if (mTarget != null) {
            // Views in an overlay are not laid out by the parent, so the badge takes the target's
            // own bounds, which are already in the parent's coordinates.
            layout(mTarget.getLeft(), mTarget.getTop(), mTarget.getRight(), mTarget.getBottom());
            invalidate();
        }
    }

    @Override
    public Badge setBadgeNumber(int badgeNum) {
        mBadgeNumber = badgeNum;
        invalidate();
        return this;
    }

    @Override
    public int getBadgeNumber() {
        return mBadgeNumber;
    }

    @Override
    public Badge setExactMode(boolean isExact) {
        mExact = isExact;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeBackgroundColor(int color) {
        mBackgroundPaint.setColor(color);
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isSpValue) {
        mTextPaint.setTextSize(isSpValue ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics()) : size);
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        mGravity = gravity;
        invalidate();
        return this;
    }

    @Override
    public Badge setOnDragStateChangedListener(OnDragStateChangedListener listener) {
        mDragStateChangedListener = listener;
        return this;
    }

    private String badgeText() {
        // For 150 this gives "99+" unless exact mode is on, which gives "150".
        if (!mExact && mBadgeNumber > 99) {
            return "99+";
        }
        return String.valueOf(mBadgeNumber);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBadgeNumber <= 0 || mTarget == null || mTarget.getVisibility() != VISIBLE) {
            return;
        }
        String text = badgeText();
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float height = (fm.descent - fm.ascent) + 4 * density;
        // At least as wide as tall, so short text gets a circle and longer text a pill with height
        // / 3 of room on each side; with height 20 px, text 5 px wide gives 20 px, text 14 px wide
        // gives about 27.3 px.
        float width = Math.max(height, mTextPaint.measureText(text) + 2 * height / 3);
        float margin = 2 * density;
        // START and END become LEFT or RIGHT here; vertical gravity needs no resolving, and any
        // other horizontal or vertical value centres the badge on that axis.
        int horizontal = Gravity.getAbsoluteGravity(mGravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = mGravity & Gravity.VERTICAL_GRAVITY_MASK;
        float left;
        if (horizontal == Gravity.LEFT) {
            left = margin;
        } else if (horizontal == Gravity.RIGHT) {
            left = getWidth() - width - margin;
        } else {
            left = (getWidth() - width) / 2f;
        }
        float top;
        if (vertical == Gravity.TOP) {
            top = margin;
        } else if (vertical == Gravity.BOTTOM) {
            top = getHeight() - height - margin;
        } else {
            top = (getHeight() - height) / 2f;
        }
        mBadgeRect.set(left, top, left + width, top + height);
        // A corner radius of half the height makes both ends fully round.
        canvas.drawRoundRect(mBadgeRect, height / 2f, height / 2f, mBackgroundPaint);
        // The ascent is negative, so this sets the baseline to put the glyphs' middle on the
        // rect's centre line.
        float baseline = mBadgeRect.centerY() - (fm.descent + fm.ascent) / 2f;
        canvas.drawText(text, mBadgeRect.centerX(), baseline, mTextPaint);
    }
}

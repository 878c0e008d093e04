/*
 * Draws a sign-in tab whose look follows one checked flag: applyChecked sets the text colour, bold
 * or normal weight and the selected state, and onDraw adds the bar only while checked. setChecked
 * does nothing when the flag is unchanged and touches only this view, so keeping one tab of the
 * pair checked is left to the caller.
 */
package com.calvonex.sens8CN.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.calvonex.sens8CN.R;

/**
 * One of the two tabs of the sign-in screen (sign up, sign in): its text, bold and blue with a
 * short bar under it while the tab is checked, grey while not.
 */
public class LoginTabView extends TextView {
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mIndicatorHeight;
    private final float mIndicatorWidth;
    private boolean mChecked;

    public LoginTabView(Context context) {
        this(context, null);
    }

    public LoginTabView(Context context, AttributeSet attrs) {
        // Uses the platform text view style as the default, so the view matches a plain TextView.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public LoginTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mIndicatorHeight = 3 * density;
        mIndicatorWidth = 24 * density;
        mIndicatorPaint.setColor(context.getResources().getColor(R.color.colorPrimary));
        setGravity(Gravity.CENTER);
        // Room under the text for the bar.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(),
                getPaddingBottom() + (int) (mIndicatorHeight * 3));
        // mChecked starts false, and setChecked(false) would return early, so the unchecked look
        // is applied directly.
        applyChecked();
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        if (mChecked != checked) {
            mChecked = checked;
            applyChecked();
        }
    }

    private void applyChecked() {
        setTextColor(getResources().getColor(mChecked ? R.color.colorPrimary : R.color.menu_color_gray));
        setTypeface(null, mChecked ? Typeface.BOLD : Typeface.NORMAL);
        // Lets state-list colours or drawables set on the view follow the checked flag.
        setSelected(mChecked);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mChecked) {
            float left = (getWidth() - mIndicatorWidth) / 2f;
            // The bar ends one bar height above the bottom; at density 2 it is 6 px tall, spans
            // height-12 to height-6 px, and the 18 px of extra padding leaves 6 px free above it.
            float bottom = getHeight() - mIndicatorHeight;
            canvas.drawRect(left, bottom - mIndicatorHeight, left + mIndicatorWidth, bottom, mIndicatorPaint);
        }
    }
}

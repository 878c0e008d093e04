/*
 * A ViewPager whose swipe paging is off by default; touch events reach the normal paging logic
 * only after setPagingEnabled(true).
 */
package com.calvonex.library.commons.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {

    private boolean isPagingEnabled = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Short-circuit: while disabled, super never sees the event and false is returned, so the
        // touch goes unconsumed.
        return this.isPagingEnabled && super.onTouchEvent(event);

    }

    public void setPagingEnabled(boolean b) {
        this.isPagingEnabled = b;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false while disabled leaves the gesture with the child views.
        return this.isPagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }
}

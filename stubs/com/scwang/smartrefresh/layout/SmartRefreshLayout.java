// Stand-in for SmartRefreshLayout 1.x's SmartRefreshLayout (not served here), written from this app's calls.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.TwoLevelHeader;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;

/**
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh 1.x, not served here): pull to
 * refresh around one content view, with a header (its RefreshHeader child). When the content is
 * at its top, pulling it down (at half the finger's speed) slides it and reveals the header, which
 * is told every move. Released past the header's height it refreshes: it holds the header open and
 * calls onRefresh until finishRefresh. With a TwoLevelHeader, a release past 1.9 header heights
 * offers the second floor instead, which slides the content to the bottom until finishTwoLevel.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final float DRAG_RATE = 0.5f;
    private static final float MAX_DRAG_RATE = 2.5f;
    private static final float FLOOR_RATE = 1.9f;

    private final int touchSlop;
    private RefreshHeader header;
    private View content;
    private int headerHeight;
    private int spinner;
    private RefreshState state = RefreshState.None;
    private OnMultiPurposeListener listener;
    private float downY;
    private boolean dragging;
    private ValueAnimator animator;
    private final RefreshKernel kernel = new Kernel();

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipChildren(true);
    }

    public SmartRefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (state != RefreshState.Refreshing) {
            return this;
        }
        setState(RefreshState.RefreshFinish);
        int delay = header == null ? 0 : header.onFinish(this, true);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animateSpinner(0, RefreshState.None);
            }
        }, Math.max(0, delay));
        return this;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (header == null && child instanceof RefreshHeader) {
                header = (RefreshHeader) child;
            } else if (content == null) {
                content = child;
            }
        }
        if (content != null) {
            // The content is drawn over a header that sits behind it.
            content.bringToFront();
        }
        if (header != null) {
            header.getView().setVisibility(INVISIBLE);
        }
    }

    private boolean fixedBehind() {
        return header != null && header.getSpinnerStyle() == SpinnerStyle.FixedBehind;
    }

    private int maxDragHeight() {
        return header instanceof TwoLevelHeader ? getHeight() : (int) (headerHeight * MAX_DRAG_RATE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        int innerHeight = height - getPaddingTop() - getPaddingBottom();
        if (content != null) {
            content.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
        }
        if (header != null) {
            View view = header.getView();
            int heightSpec;
            if (fixedBehind()) {
                heightSpec = MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY);
            } else {
                LayoutParams lp = view.getLayoutParams();
                heightSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.AT_MOST);
            }
            view.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY), heightSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        if (header != null) {
            View view = header.getView();
            int newHeight = header instanceof TwoLevelHeader ? ((TwoLevelHeader) header).getRefreshHeaderHeight() : view.getMeasuredHeight();
            if (fixedBehind()) {
                view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
            } else {
                view.layout(left, top - view.getMeasuredHeight(), left + view.getMeasuredWidth(), top);
            }
            if (newHeight != headerHeight) {
                headerHeight = newHeight;
                header.onInitialized(kernel, headerHeight, maxDragHeight());
            }
        }
    }

    private static boolean canScrollUp(View view) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollUp(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no RefreshHeader child, this stub never pulls. SmartRefreshLayout instead supplies
        // a default header when the XML gives none.
        if (header == null || content == null || !isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (state == RefreshState.None && ev.getY() - downY > touchSlop && !canScrollUp(content)) {
                    dragging = true;
                    downY += touchSlop;
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (header == null || content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = state == RefreshState.None;
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // The offset is clamped at 0, so an upward drag does nothing here.
                    // SmartRefreshLayout can also be pulled up to load more from a footer, and
                    // this stub has none.
                    int offset = (int) Math.max(0, Math.min(maxDragHeight(), (ev.getY() - downY) * DRAG_RATE));
                    moveSpinner(offset, true);
                    if (offset >= headerHeight * FLOOR_RATE && header instanceof TwoLevelHeader) {
                        setState(RefreshState.ReleaseToTwoLevel);
                    } else if (offset >= headerHeight) {
                        setState(RefreshState.ReleaseToRefresh);
                    } else {
                        setState(offset > 0 ? RefreshState.PullDownToRefresh : RefreshState.None);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    private void release() {
        if (state == RefreshState.ReleaseToTwoLevel) {
            header.onReleased(this, headerHeight, maxDragHeight());
            // TwoLevelHeader asks its listener and answers through the kernel.
            setState(RefreshState.TwoLevelReleased);
        } else if (state == RefreshState.ReleaseToRefresh) {
            header.onReleased(this, headerHeight, maxDragHeight());
            animateSpinner(headerHeight, RefreshState.Refreshing);
        } else {
            animateSpinner(0, RefreshState.None);
        }
    }

    private void setState(RefreshState newState) {
        if (state == newState) {
            return;
        }
        RefreshState old = state;
        state = newState;
        if (header != null) {
            header.onStateChanged(this, old, newState);
        }
        if (newState == RefreshState.Refreshing) {
            header.onStartAnimator(this, headerHeight, maxDragHeight());
            if (listener != null) {
                listener.onRefresh(this);
            }
        }
    }

    private void moveSpinner(int offset, boolean isDragging) {
        spinner = offset;
        content.setTranslationY(offset);
        View view = header.getView();
        if (!fixedBehind()) {
            view.setTranslationY(offset);
        }
        view.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        float percent = headerHeight == 0 ? 0f : offset / (float) headerHeight;
        header.onMoving(isDragging, percent, offset, headerHeight, maxDragHeight());
        if (listener != null) {
            listener.onHeaderMoving(header, isDragging, percent, offset, headerHeight, maxDragHeight());
        }
    }

    /** Slides to the offset, then enters the state. */
    private void animateSpinner(int target, final RefreshState endState) {
        if (animator != null) {
            animator.cancel();
        }
        if (spinner == target) {
            moveSpinner(target, false);
            setState(endState);
            return;
        }
        animator = ValueAnimator.ofInt(spinner, target);
        animator.setDuration(250);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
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
                if (!cancelled) {
                    setState(endState);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    private class Kernel implements RefreshKernel {
        @Override
        public RefreshLayout getRefreshLayout() {
            return SmartRefreshLayout.this;
        }

        @Override
        public RefreshKernel startTwoLevel(boolean open) {
            if (open) {
                animateSpinner(getHeight(), RefreshState.TwoLevel);
            } else {
                animateSpinner(0, RefreshState.None);
            }
            return this;
        }

        @Override
        public RefreshKernel finishTwoLevel() {
            if (state == RefreshState.TwoLevel || state == RefreshState.TwoLevelReleased) {
                setState(RefreshState.TwoLevelFinish);
                animateSpinner(0, RefreshState.None);
            }
            return this;
        }
    }
}

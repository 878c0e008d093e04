// Stand-in for SmartRefreshLayout 1.x's TwoLevelHeader (not served here), written from this app's calls.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.OnTwoLevelListener;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Stand-in for SmartRefreshLayout's TwoLevelHeader (com.scwang.smartrefresh 1.x, not served
 * here): a "second floor" header. It fills the layout behind the content (its other children are
 * the second floor, revealed as the content slides down) and wraps an ordinary refresh header
 * (its first RefreshHeader child), which it keeps just above the content's top edge and passes
 * every event on to. A pull released past 1.9 header heights asks the OnTwoLevelListener whether
 * to open the second floor; finishTwoLevel closes it.
 */
public class TwoLevelHeader extends FrameLayout implements RefreshHeader {
    private RefreshHeader refreshHeader;
    private RefreshKernel kernel;
    private OnTwoLevelListener onTwoLevelListener;

    public TwoLevelHeader(Context context) {
        this(context, null);
    }

    public TwoLevelHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoLevelHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader) {
                refreshHeader = (RefreshHeader) child;
                break;
            }
        }
    }

    public TwoLevelHeader setOnTwoLevelListener(OnTwoLevelListener listener) {
        this.onTwoLevelListener = listener;
        return this;
    }

    /** Closes the second floor. */
    public TwoLevelHeader finishTwoLevel() {
        if (kernel != null) {
            kernel.finishTwoLevel();
        }
        return this;
    }

    /**
     * The height of the refresh zone: the wrapped header's height (SmartRefreshLayout measures by
     * it), or a quarter of this view's height without one.
     */
    public int getRefreshHeaderHeight() {
        if (refreshHeader != null && refreshHeader.getView().getMeasuredHeight() > 0) {
            return refreshHeader.getView().getMeasuredHeight();
        }
        return getMeasuredHeight() / 4;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.FixedBehind;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (refreshHeader != null) {
            refreshHeader.setPrimaryColors(colors);
        }
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
        this.kernel = kernel;
        if (refreshHeader != null) {
            refreshHeader.getView().setTranslationY(-height);
            refreshHeader.onInitialized(kernel, height, maxDragHeight);
        }
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (refreshHeader != null) {
            refreshHeader.getView().setTranslationY(offset - height);
            refreshHeader.onMoving(isDragging, percent, offset, height, maxDragHeight);
        }
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        if (refreshHeader != null) {
            refreshHeader.onReleased(refreshLayout, height, maxDragHeight);
        }
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        if (refreshHeader != null) {
            refreshHeader.onStartAnimator(refreshLayout, height, maxDragHeight);
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        return refreshHeader == null ? 0 : refreshHeader.onFinish(refreshLayout, success);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (refreshHeader != null) {
            refreshHeader.onStateChanged(refreshLayout, oldState, newState);
        }
        if (newState == RefreshState.TwoLevelReleased && kernel != null) {
            boolean open = onTwoLevelListener != null && onTwoLevelListener.onTwoLevel(refreshLayout);
            kernel.startTwoLevel(open);
        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }
}

// Stand-in for SmartRefreshLayout 1.x's RefreshHeader (not served here), written from this app's calls.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Stand-in for SmartRefreshLayout's RefreshHeader (com.scwang.smartrefresh 1.x, not served here):
 * a view above the content that SmartRefreshLayout shows while the content is pulled down, and
 * tells about the pull. Heights and offsets are in pixels; percent is offset / height.
 */
public interface RefreshHeader {
    View getView();

    /** Translate: the header slides down with the content. FixedBehind: it stays put behind it. */
    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    /** Called once the header's height is known, and again when it changes. */
    void onInitialized(RefreshKernel kernel, int height, int maxDragHeight);

    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /** The finger was lifted past the refresh mark. */
    void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** The refresh starts; the header may start its busy animation. */
    void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** The refresh ended; returns how long (ms) to keep the header open before it closes. */
    int onFinish(RefreshLayout refreshLayout, boolean success);

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    boolean isSupportHorizontalDrag();

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);
}

// Stand-in for SmartRefreshLayout 1.x's OnMultiPurposeListener (not served here), written from this app's calls.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Stand-in for SmartRefreshLayout's OnMultiPurposeListener (com.scwang.smartrefresh 1.x, not
 * served here): one listener for the refresh and the header's moves.
 */
public interface OnMultiPurposeListener {
    void onRefresh(RefreshLayout refreshLayout);

    void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight);
}

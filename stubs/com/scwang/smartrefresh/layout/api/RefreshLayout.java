// Stand-in for SmartRefreshLayout 1.x's RefreshLayout (not served here), written from this app's calls.
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

/**
 * Stand-in for SmartRefreshLayout's RefreshLayout interface (com.scwang.smartrefresh 1.x, not
 * served here): what listeners and headers may ask of the pull-to-refresh layout.
 */
public interface RefreshLayout {
    /** The layout itself, as a view. */
    ViewGroup getLayout();

    /** Ends a refresh: the header says it is done and closes. */
    RefreshLayout finishRefresh();
}

package com.calvonex.sens8CN.ui.view;

import android.support.v4.widget.SwipeRefreshLayout;

import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;

/**
 * The refresh and load-more helper of the app's lists, with one addition: setNoMoreData, which
 * says under the list that everything is loaded.
 */
public class MySwipeRefreshHelper extends SwipeRefreshHelper {

    public MySwipeRefreshHelper(SwipeRefreshLayout swipeRefreshLayout) {
        super(swipeRefreshLayout);
    }

    /**
     * Ends any page being loaded and shows the "no more" footer, also after load-more was turned
     * off; setLoadMoreEnable(true) allows loading again.
     */
    public void setNoMoreData() {
        loadMoreComplete(false);
    }
}

// Stand-in for chanven's Ultra-Pull-To-Refresh load-more helper's ILoadViewMoreFactory (not served here), written from this app's calls.
package com.chanven.lib.cptr.loadmore;

import android.view.View;
import android.widget.ListView;

/**
 * Stand-in for the footer factory of chanven's load-more helper (not served here): makes the
 * footer that SwipeRefreshHelper puts under the list and switches between its states.
 */
public interface ILoadViewMoreFactory {
    ILoadMoreView madeLoadMoreView();

    interface ILoadMoreView {
        /**
         * Builds the footer for this list and returns it; a tap on it should call
         * onClickLoadMore.
         */
        View init(ListView listView, View.OnClickListener onClickLoadMore);

        /** More can be loaded (by scrolling to it or tapping it). */
        void showNormal();

        void showLoading();

        void showFail(Exception e);

        /** Everything is loaded. */
        void showNomore();

        /** Shows or hides the footer's content; hidden, it takes no room. */
        void setFooterVisibility(boolean visible);
    }
}

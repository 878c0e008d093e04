// Stand-in for chanven's Ultra-Pull-To-Refresh load-more helper's SwipeRefreshHelper (not served here), written from this app's calls.
package com.chanven.lib.cptr.loadmore;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Stand-in for the SwipeRefreshLayout helper of chanven's Ultra-Pull-To-Refresh fork (not served
 * here). It drives a support SwipeRefreshLayout and the list inside it: a pull (or autoRefresh)
 * asks the refresh listener, and once load-more is enabled a footer sits under the list and
 * scrolling to it (or tapping it) asks the load-more listener for the next page, one at a time.
 * loadMoreComplete says whether more pages remain; without more the footer says so.
 */
public class SwipeRefreshHelper {
    public interface OnSwipeRefreshListener {
        void onfresh();
    }

    protected final SwipeRefreshLayout mSwipeRefreshLayout;
    protected ListView mListView;
    protected ILoadViewMoreFactory mLoadViewFactory = new DefaultLoadMoreViewFooter();
    /** The footer's states; null until load-more is first enabled. */
    protected ILoadViewMoreFactory.ILoadMoreView mLoadMoreView;
    private OnSwipeRefreshListener onSwipeRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loadMoreEnable;
    private boolean loadingMore;
    private boolean hasMore = true;

    public SwipeRefreshHelper(SwipeRefreshLayout swipeRefreshLayout) {
        this.mSwipeRefreshLayout = swipeRefreshLayout;
        AbsListView list = findList(swipeRefreshLayout);
        if (!(list instanceof ListView)) {
            throw new IllegalArgumentException("SwipeRefreshHelper needs a ListView inside the SwipeRefreshLayout");
        }
        mListView = (ListView) list;
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (onSwipeRefreshListener != null) {
                    onSwipeRefreshListener.onfresh();
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    startLoadMore();
                }
            }
        });
    }

    private static AbsListView findList(View view) {
        if (view instanceof AbsListView) {
            return (AbsListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                AbsListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Replaces the footer; call it before load-more is enabled.
     */
    public void setFooterView(ILoadViewMoreFactory factory) {
        this.mLoadViewFactory = factory;
    }

    public void setOnSwipeRefreshListener(OnSwipeRefreshListener listener) {
        this.onSwipeRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    /**
     * Shows the refresh spinner and asks the refresh listener, as a pull would.
     */
    public void autoRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        if (onSwipeRefreshListener != null) {
            onSwipeRefreshListener.onfresh();
        }
    }

    /** Hides the refresh spinner. */
    public void refreshComplete() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Enabled, the footer shows under the list and reaching it loads more; disabled, nothing loads
     * and the footer hides until a state is shown again.
     */
    public void setLoadMoreEnable(boolean enable) {
        if (enable && mLoadMoreView == null) {
            addFooter();
        }
        this.loadMoreEnable = enable;
        if (enable) {
            hasMore = true;
            if (!loadingMore) {
                mLoadMoreView.showNormal();
            }
        } else if (mLoadMoreView != null) {
            mLoadMoreView.setFooterVisibility(false);
        }
    }

    public boolean isLoadMoreEnable() {
        return loadMoreEnable;
    }

    /**
     * Ends the page being loaded; hasMore false means the last page came and the footer says so.
     */
    public void loadMoreComplete(boolean hasMore) {
        loadingMore = false;
        this.hasMore = hasMore;
        if (mLoadMoreView == null) {
            addFooter();
        }
        if (hasMore) {
            mLoadMoreView.showNormal();
        } else {
            mLoadMoreView.showNomore();
        }
    }

    /**
     * The footer's states (made on first use), for subclasses that show one themselves.
     */
    protected ILoadViewMoreFactory.ILoadMoreView getLoadMoreView() {
        if (mLoadMoreView == null) {
            addFooter();
        }
        return mLoadMoreView;
    }

    private void addFooter() {
        mLoadMoreView = mLoadViewFactory.madeLoadMoreView();
        View footer = mLoadMoreView.init(mListView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        mListView.addFooterView(footer, null, false);
    }

    private void startLoadMore() {
        if (!loadMoreEnable || !hasMore || loadingMore || mSwipeRefreshLayout.isRefreshing()
                || onLoadMoreListener == null) {
            return;
        }
        loadingMore = true;
        mLoadMoreView.showLoading();
        onLoadMoreListener.loadMore();
    }
}

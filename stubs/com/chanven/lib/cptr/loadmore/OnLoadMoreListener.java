// Stand-in for chanven's Ultra-Pull-To-Refresh load-more helper's OnLoadMoreListener (not served here), written from this app's calls.
package com.chanven.lib.cptr.loadmore;

/**
 * Stand-in for the load-more listener of chanven's Ultra-Pull-To-Refresh fork (not served here):
 * asked for the next page when the list's end comes into view.
 */
public interface OnLoadMoreListener {
    void loadMore();
}

// Stand-in for SmartRefreshLayout 1.x's RefreshKernel (not served here), written from this app's calls.
package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout's RefreshKernel (com.scwang.smartrefresh 1.x, not served
 * here): the handle a header gets in onInitialized to move the layout itself.
 */
public interface RefreshKernel {
    RefreshLayout getRefreshLayout();

    /** After a release past the second-floor mark: open the second floor (slide the content away) or close. */
    RefreshKernel startTwoLevel(boolean open);

    /** Closes an open second floor. */
    RefreshKernel finishTwoLevel();
}

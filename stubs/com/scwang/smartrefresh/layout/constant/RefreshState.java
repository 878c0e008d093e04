// Stand-in for SmartRefreshLayout 1.x's RefreshState (not served here), written from this app's calls.
package com.scwang.smartrefresh.layout.constant;

/**
 * Stand-in for SmartRefreshLayout's RefreshState (com.scwang.smartrefresh 1.x, not served here):
 * the stages of a pull.
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    ReleaseToTwoLevel,
    Refreshing,
    RefreshFinish,
    TwoLevelReleased,
    TwoLevel,
    TwoLevelFinish
}

// Stand-in for SmartRefreshLayout 1.x's OnTwoLevelListener (not served here), written from this app's calls.
package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout's OnTwoLevelListener (com.scwang.smartrefresh 1.x, not served
 * here): told when the user releases a pull past the second-floor mark.
 */
public interface OnTwoLevelListener {
    /** True opens the second floor; false closes the header. */
    boolean onTwoLevel(RefreshLayout refreshLayout);
}

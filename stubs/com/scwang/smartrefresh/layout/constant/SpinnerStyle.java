// Stand-in for SmartRefreshLayout 1.x's SpinnerStyle (not served here), written from this app's calls.
package com.scwang.smartrefresh.layout.constant;

/**
 * Stand-in for SmartRefreshLayout's SpinnerStyle (com.scwang.smartrefresh 1.x, not served here):
 * how a header moves while the content is pulled.
 */
public enum SpinnerStyle {
    /** Slides down with the content, from just above it. */
    Translate,
    /** Stays behind the content, filling the layout; the content slides off it. */
    FixedBehind
}

/*
 * Gives the list library's default load-more footer the app's own texts: each hook returns a
 * string resource for its state, namely tap to load more, loading, failed and nothing more to
 * load, read from the Context the footer passes at each call.
 */
package com.calvonex.sens8CN.ui.view;

import android.content.Context;

import com.calvonex.sens8CN.R;
import com.chanven.lib.cptr.loadmore.DefaultLoadMoreViewFooter;

/**
 * The load-more footer of the app's lists, with the app's own texts for its four states.
 */
public class MyDefaultLoadMoreViewFooter extends DefaultLoadMoreViewFooter {

    @Override
    protected CharSequence getNormalText(Context context) {
        return context.getString(R.string.load_more_tap);
    }

    @Override
    protected CharSequence getLoadingText(Context context) {
        return context.getString(R.string.loading);
    }

    @Override
    protected CharSequence getFailText(Context context) {
        return context.getString(R.string.load_failed);
    }

    @Override
    protected CharSequence getNomoreText(Context context) {
        return context.getString(R.string.load_more_none);
    }
}

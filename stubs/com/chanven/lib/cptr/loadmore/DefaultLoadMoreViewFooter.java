// Stand-in for chanven's Ultra-Pull-To-Refresh load-more helper's DefaultLoadMoreViewFooter (not served here), written from this app's calls.
package com.chanven.lib.cptr.loadmore;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for the default load-more footer of chanven's load-more helper (not served here): a
 * row with a small spinner and a line of text for each state. Subclasses change the texts through
 * the protected getters.
 */
public class DefaultLoadMoreViewFooter implements ILoadViewMoreFactory {

    @Override
    public ILoadMoreView madeLoadMoreView() {
        return new LoadMoreView();
    }

    /**
     * The four texts are fixed English strings in this stub, while the library's default footer
     * shows its own Chinese texts.
     */
    protected CharSequence getNormalText(Context context) {
        return "Tap to load more";
    }

    protected CharSequence getLoadingText(Context context) {
        return "Loading\u2026";
    }

    protected CharSequence getFailText(Context context) {
        return "Loading failed, tap to try again";
    }

    protected CharSequence getNomoreText(Context context) {
        return "No more data";
    }

    protected class LoadMoreView implements ILoadMoreView {
        protected FrameLayout footerView;
        protected LinearLayout contentView;
        protected ProgressBar progressBar;
        protected TextView textView;
        private View.OnClickListener onClickLoadMore;

        @Override
        public View init(ListView listView, View.OnClickListener onClickLoadMore) {
            Context context = listView.getContext();
            float density = context.getResources().getDisplayMetrics().density;
            this.onClickLoadMore = onClickLoadMore;
            footerView = new FrameLayout(context);
            footerView.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT,
                    ListView.LayoutParams.WRAP_CONTENT));
            contentView = new LinearLayout(context);
            contentView.setOrientation(LinearLayout.HORIZONTAL);
            contentView.setGravity(Gravity.CENTER);
            int pad = (int) (12 * density);
            contentView.setPadding(pad, pad, pad, pad);
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            contentView.addView(progressBar);
            textView = new TextView(context);
            textView.setTextColor(Color.GRAY);
            textView.setPadding(pad / 2, 0, 0, 0);
            contentView.addView(textView);
            footerView.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
            showNormal();
            return footerView;
        }

        @Override
        public void showNormal() {
            show(false, getNormalText(textView.getContext()), true);
        }

        @Override
        public void showLoading() {
            show(true, getLoadingText(textView.getContext()), false);
        }

        @Override
        public void showFail(Exception e) {
            show(false, getFailText(textView.getContext()), true);
        }

        @Override
        public void showNomore() {
            show(false, getNomoreText(textView.getContext()), false);
        }

        @Override
        public void setFooterVisibility(boolean visible) {
            contentView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        private void show(boolean loading, CharSequence text, boolean tappable) {
            setFooterVisibility(true);
            progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
            textView.setText(text);
            contentView.setOnClickListener(tappable ? onClickLoadMore : null);
            contentView.setClickable(tappable);
        }
    }
}

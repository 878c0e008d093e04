/*
 * Shows a paged list of items fetched through BadagePresenter, in pages of 8 rows. The first load
 * and each pull-to-refresh request page 0 and replace the list. Each load-more request asks the
 * adapter for the next page index and appends the result. The presenter answers through queryAds,
 * which uses the row count to decide whether more pages may exist. Tapping an item opens
 * FAQActivity with that item's redirect URL, title and media URL. Time spent on the screen is
 * reported to analytics when the activity is destroyed.
 */
package com.calvonex.sens8CN.home.badage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.analytics.AnalyticsManager;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.me.FAQActivity;
import com.calvonex.sens8CN.model.BadageModel;
import com.calvonex.sens8CN.ui.adapter.BadageAdapter;
import com.calvonex.sens8CN.ui.view.MyDefaultLoadMoreViewFooter;
import com.calvonex.sens8CN.ui.view.MySwipeRefreshHelper;

import java.util.ArrayList;

public class BadageActivity extends BaseMvpActivity<BadageView, BadagePresenter> implements BadageView {

    /**
     * Assigned by BadageActivity_ViewBinding and null until that binding has run.
     */
    SwipeRefreshLayout mSwipeRefreshLayout;

    ListView mBadageListView;

    private BadageAdapter mBadageAdapter;
    private MySwipeRefreshHelper mSwipeRefreshHelper;
    private long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_badage);
        setTitle(R.string.message_title);
        // Start of the visit; onDestroy turns the elapsed time into seconds for analytics.
        startTime = System.currentTimeMillis();
        // The adapter starts empty and is filled only by queryAds; the click callback ignores null
        // items.
        mBadageAdapter = new BadageAdapter(new ArrayList<BadageModel.RowsBean>(), SensApp.getContext(), new BadageAdapter.BadageClick() {
            @Override
            public void onItemClick(BadageModel.RowsBean item) {
                if (item != null) {
                    FAQActivity.launch(SensApp.getContext(), item.getRedirectUrl(), item.getTitle(), 1, item.getMediaUrl());
                }
            }
        });
        mBadageListView.setAdapter(mBadageAdapter);
        mSwipeRefreshHelper = new MySwipeRefreshHelper(mSwipeRefreshLayout);
        mSwipeRefreshHelper.setFooterView(new MyDefaultLoadMoreViewFooter());
        mSwipeRefreshHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onfresh() {
                // A refresh always restarts from page 0, and true tells queryAds to replace the
                // current rows.
                presenter.queryAds(0, 8, true);
            }
        });
        mSwipeRefreshHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // false makes queryAds append the returned rows after the current ones.
                presenter.queryAds(mBadageAdapter.getNextPageIndex(), 8, false);
            }
        });
        presenter.queryAds(0, 8, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Integer division truncates, so 95,400 ms on screen is reported as 95 seconds.
        int time = (int) ((System.currentTimeMillis() - startTime) / 1000);
        AnalyticsManager.getInstance().onEventEnd("news_center_page", time);
    }

    @Override
    public BadagePresenter createPresenter() {
        return new BadagePresenter(ManagerProvider.providerDeviceManager());
    }

    public static void launch(Context context) {
        Intent i = new Intent();
        i.setClass(context, BadageActivity.class);
        context.startActivity(i);
    }

    @Override
    public void queryAds(BadageModel model, boolean isRefresh) {
        if (isRefresh) {
            mSwipeRefreshHelper.refreshComplete();
            // A full page of exactly 8 rows means more may follow, so load more is enabled; 5 rows
            // means this was the last page and load more is turned off. A null model (the
            // presenter's error case) only stops the refresh spinner and leaves the list as it
            // was.
            if (model != null && model.getRows() != null && model.getRows().size() == 8) {
                mBadageAdapter.addData(model.getRows(), true);
                mSwipeRefreshHelper.setLoadMoreEnable(true);
            } else if (model != null && model.getRows() != null && model.getRows().size() < 8) {
                mBadageAdapter.addData(model.getRows(), true);
                mSwipeRefreshHelper.setLoadMoreEnable(false);
            }
        } else {
            // The presenter sends null after a failed request; the footer is finished with true,
            // as for a full page, so load more stays on.
            if (model == null || model.getRows() == null) {
                mSwipeRefreshHelper.loadMoreComplete(true);
                return;
            }
            if (model != null && model.getRows() != null && model.getRows().size() == 8) {
                mBadageAdapter.addData(model.getRows(), false);
                mSwipeRefreshHelper.loadMoreComplete(true);
            } else if (model != null && model.getRows() != null && model.getRows().size() < 8) {
                mBadageAdapter.addData(model.getRows(), false);
                mSwipeRefreshHelper.loadMoreComplete(false);
                mSwipeRefreshHelper.setLoadMoreEnable(false);
            }
        }
    }
}

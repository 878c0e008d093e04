/*
 * Shows a device's lock event log, loaded ten records per page through the presenter.
 * Pull-to-refresh resets page to 0 and load-more increments it before requesting. The presenter
 * answers through RefreshLockEventList or RefreshLockEventError, which use the shared page field
 * to decide whether to replace or append rows and whether to roll back. The device serial number
 * comes in through the intent extra that Launch sets.
 */
package com.calvonex.sens8CN.device.duolin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.ui.view.MyDefaultLoadMoreViewFooter;
import com.calvonex.sens8CN.ui.view.MySwipeRefreshHelper;

import java.util.List;

public class LockEventListActivity extends BaseMvpActivity<LockEventListView, LockEventListPresenter> implements LockEventListView {

    /**
     * Assigned by LockEventListActivity_ViewBinding, which is why these fields are not private.
     */
    SwipeRefreshLayout mSwipeRefreshLayout;
    private MySwipeRefreshHelper mSwipeRefreshHelper;
    ListView eventList;
    private LockEventAdapter adapter;
    private String deviceSN;
    /**
     * Zero-based page index; 0 marks a refresh whose result replaces the list.
     */
    private int page = 0;
    private String eventJsonStr;
    private final int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lockevent_list_act_layout);
        setTitle(R.string.lock_event_log);
        deviceSN = getIntent().getStringExtra("device_sn");
        adapter = new LockEventAdapter(this);
        eventList.setAdapter(adapter);
        mSwipeRefreshHelper = new MySwipeRefreshHelper(mSwipeRefreshLayout);
        mSwipeRefreshHelper.setFooterView(new MyDefaultLoadMoreViewFooter());
        mSwipeRefreshHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onfresh() {
                page = 0;
                presenter.GetLockEvents(deviceSN, page, pageSize);
            }
        });
        mSwipeRefreshHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Incremented before the request; RefreshLockEventError undoes it if the request
                // fails.
                page++;
                presenter.GetLockEvents(deviceSN, page, pageSize);
            }
        });
        presenter.GetLockEvents(deviceSN, page, pageSize);
    }

    @Override
    public LockEventListPresenter createPresenter() {
        return new LockEventListPresenter(ManagerProvider.providerDeviceManager());
    }

    public static void Launch(Context context, String deviceSN) {
        Intent intent = new Intent(context, LockEventListActivity.class);
        intent.putExtra("device_sn", deviceSN);
        context.startActivity(intent);
    }

    @Override
    public void RefreshLockEventList(List<LockEventModel.DataBean> lockEvents) {
        // page distinguishes a refresh reply from a load-more reply. Load-more stays available
        // only when a full page of 10 came back.
        if (page == 0) {
            mSwipeRefreshHelper.refreshComplete();
        } else {
            mSwipeRefreshHelper.loadMoreComplete(lockEvents.size() < pageSize ? false : true);
        }
        if (lockEvents != null) {
            // Example: 7 records (fewer than 10) disables further load-more; exactly 10 keeps it
            // on, since more may exist.
            mSwipeRefreshHelper.setLoadMoreEnable(lockEvents.size() < pageSize ? false : true);
            // Clears old rows only for page 0, otherwise appends.
            adapter.setLockEvent(lockEvents, page == 0);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void RefreshLockEventError(String errorMsg) {
        // Rolls page back so the next load-more asks for the same page again. Example: page 2
        // fails, page becomes 1, and the next load-more requests 2 again.
        mSwipeRefreshHelper.refreshComplete();
        if (page > 0) {
            mSwipeRefreshHelper.loadMoreComplete(true);
            page--;
        }
        t(errorMsg);
    }
}

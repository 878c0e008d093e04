/*
 * Lists one device's security events page by page. onCreate reads the DeviceModel that launch put
 * in the intent, hooks the ListView to LogAdapter and requests the first page, and onScroll
 * requests each later one. loadPage and its subscriber share three fields: loading allows one
 * request at a time, hasMore ends paging after a short page, an error or no data, and nextPage
 * advances only after a page arrives. Each page is appended to events, which LogAdapter draws
 * from, and onDestroy unsubscribes the request still running.
 */
package com.calvonex.sens8CN.device.deviceinfo.devicesecuritylog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseActivity;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.EventModel;
import com.calvonex.sens8CN.http.model.LogFilterQueryDto;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.util.DateUtil;
import com.calvonex.sens8CN.util.UtilSens8;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Subscription;

/**
 * The security log of one device: its security events (type "1" of events/filter), newest first,
 * a page at a time as the list is scrolled to its end. Opened from the device overview and from a
 * security push (event type 12).
 */
public class SecurityLogActivity extends BaseActivity {
    /**
     * Written by launch and read by onCreate, so both must use this same key.
     */
    private static final String EXTRA_DEVICE = "extra_device";
    private static final int PAGE_SIZE = 20;
    /**
     * The filter type that DeviceInfoPresenter.queryOneSecurity asks for.
     */
    private static final String TYPE_SECURITY = "1";

    /**
     * Null when the screen is started without the extra; loadPage then never sends a request.
     */
    private DeviceModel deviceModel;
    /**
     * Pages are appended in arrival order and never cleared.
     */
    private final List<EventModel> events = new ArrayList<>();
    private LogAdapter adapter;
    /**
     * Starts at 0, so the first request asks for page 0.
     */
    private int nextPage;
    /**
     * True from sending a request until one of its callbacks runs.
     */
    private boolean loading;
    /**
     * Once false it stays false for the life of this screen.
     */
    private boolean hasMore = true;
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_log);
        setTitle(R.string.security_log_title);
        deviceModel = (DeviceModel) getIntent().getSerializableExtra(EXTRA_DEVICE);

        ListView listView = (ListView) findViewById(R.id.security_log_list);
        listView.setEmptyView(findViewById(R.id.security_log_empty));
        adapter = new LogAdapter();
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The next page is asked for once the last row is on screen.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    // onScroll fires over and over while the last row stays in view, e.g. rows 12
                    // to 19 of 20 give 12 + 8 = 20 >= 20; while a request is out, loadPage's
                    // loading flag ignores these calls.
                    loadPage();
                }
            }
        });
        // Needed because onScroll asks for nothing while the list is still empty.
        loadPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            // Stops callbacks of an unfinished request from touching the adapter of a finished
            // screen.
            subscription.unsubscribe();
        }
    }

    /**
     * One request at a time; a page shorter than PAGE_SIZE is the last one.
     */
    private void loadPage() {
        if (loading || !hasMore || deviceModel == null) {
            return;
        }
        loading = true;
        LogFilterQueryDto dto = new LogFilterQueryDto((long) deviceModel.getUserId(), deviceModel.getId(),
                nextPage, PAGE_SIZE, TYPE_SECURITY);
        subscription = ManagerProvider.providerDeviceManager().queryLogs(dto)
                .subscribe(new RxHttpSubscriber<List<EventModel>>() {
                    @Override
                    public void onNext(List<EventModel> eventModels) {
                        super.onNext(eventModels);
                        loading = false;
                        // A full page of 20 keeps paging on, while 7 rows or null end it; a last
                        // page of exactly 20 costs one more request, and that reply ends paging.
                        if (eventModels == null || eventModels.size() < PAGE_SIZE) {
                            hasMore = false;
                        }
                        if (eventModels != null) {
                            events.addAll(eventModels);
                        }
                        // Advanced even after the last page, which does no harm because hasMore is
                        // then false.
                        nextPage++;
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        loading = false;
                        // No more requests until the screen is opened again, so a failing server
                        // is not asked on every scroll.
                        hasMore = false;
                        // The server message is passed on only when it has text.
                        if (!TextUtils.isEmpty(msg)) {
                            t(msg);
                        }
                    }

                    @Override
                    public void onNoDataError() {
                        super.onNoDataError();
                        // Ends paging without a message; rows already loaded stay on screen.
                        loading = false;
                        hasMore = false;
                    }
                });
    }

    public static void launch(Context context, DeviceModel deviceModel) {
        Intent intent = new Intent(context, SecurityLogActivity.class);
        intent.putExtra(EXTRA_DEVICE, deviceModel);
        context.startActivity(intent);
    }

    private class LogAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return events.size();
        }

        @Override
        public Object getItem(int position) {
            return events.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows carry no id of their own here, so the position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                // Inflated only when no recycled row is offered; otherwise the old row is filled
                // again.
                view = LayoutInflater.from(SecurityLogActivity.this).inflate(R.layout.item_security_log, parent, false);
            }
            EventModel event = events.get(position);
            // The event type description takes the title's place when the derived title is null or
            // empty.
            String title = UtilSens8.getEventTitle(event, SecurityLogActivity.this);
            ((TextView) view.findViewById(R.id.security_log_item_title)).setText(
                    TextUtils.isEmpty(title) ? event.getEventTypeDesc() : title);
            ((TextView) view.findViewById(R.id.security_log_item_desc)).setText(event.getEventTypeDesc());
            // createTime is in seconds.
            ((TextView) view.findViewById(R.id.security_log_item_time)).setText(
                    DateUtil.getEventTime(event.getCreateTime(), Locale.getDefault()));
            return view;
        }
    }
}

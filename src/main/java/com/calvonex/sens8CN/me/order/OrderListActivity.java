/*
 * Lists the user's orders with paging driven by scrolling: onCreate requests the first page, and
 * the scroll listener asks for the next one whenever the last row comes into view. Each request
 * goes through loadPage, which reads and updates three shared fields: nextPage, loading and
 * hasMore. The subscriber adds each page to OrderAdapter and switches the empty text. The adapter
 * holds every order loaded so far, in the order the pages came.
 */
package com.calvonex.sens8CN.me.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.util.UtilSens8;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.subscriptions.CompositeSubscription;

/**
 * The signed-in user's orders (api/v2/orders), a page at a time: the next page loads when the
 * list is scrolled to its end and the last page was full.
 */
public class OrderListActivity extends BaseActivity {

    /**
     * Sent as the page size and also used to judge the end: a page with fewer than 20 orders is
     * taken as the last.
     */
    private static final int PAGE_SIZE = 20;

    private ListView orderListView;
    private TextView emptyText;
    private OrderAdapter adapter;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Moves on only after a page arrives, so a failed request is retried with the same page index
     * on the next scroll to the end.
     */
    private int nextPage = 0;
    /**
     * Set before the request and cleared in onCompleted, so the many onScroll calls made while a
     * page is on its way send no second request.
     */
    private boolean loading = false;
    /**
     * Turns false on a short page or on onNoDataError, and after that loadPage never requests
     * again.
     */
    private boolean hasMore = true;

    public static void Launch(Context context) {
        context.startActivity(new Intent(context, OrderListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        setTitle(R.string.order_list_title);
        orderListView = (ListView) findViewById(R.id.order_list);
        emptyText = (TextView) findViewById(R.id.order_empty);
        adapter = new OrderAdapter(this);
        orderListView.setAdapter(adapter);
        orderListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll also fires on layout and on every small move, and totalItemCount > 0
                // keeps an empty list from triggering it. Example: 20 rows, first visible row 14,
                // 6 visible, so 14 + 6 = 20 ≥ 20 and a load starts.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadPage();
                }
            }
        });
        // The scroll listener needs rows before it can fire, so the first page is requested here.
        loadPage();
    }

    private void loadPage() {
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        subscriptions.add(ManagerProvider.providerAccountManager().getUserOrders(nextPage, PAGE_SIZE)
                .subscribe(new RxHttpSubscriber<List<OrderItemModel>>() {
                    @Override
                    public void onNext(List<OrderItemModel> orders) {
                        super.onNext(orders);
                        // A null page counts as an empty one: hasMore becomes false, and the empty
                        // text shows if nothing was loaded earlier.
                        if (orders == null) {
                            orders = new ArrayList<>();
                        }
                        // Example: 20 orders keep hasMore true; 7 orders make it false.
                        hasMore = orders.size() >= PAGE_SIZE;
                        nextPage++;
                        adapter.addOrders(orders);
                        showEmpty();
                    }

                    // nextPage stays the same here, but since hasMore is false no more requests
                    // follow.
                    @Override
                    public void onNoDataError() {
                        hasMore = false;
                        showEmpty();
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        // hasMore stays true after an error, so the next scroll to the end retries
                        // the page.
                        if (errMsg != null) {
                            t(errMsg);
                        }
                        showEmpty();
                    }

                    @Override
                    public void onCompleted() {
                        loading = false;
                    }
                }));
    }

    private void showEmpty() {
        // Called after each result, so the text shows only while no order at all has been loaded.
        emptyText.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops results that are still on their way from being delivered to this
        // activity once it is destroyed.
        subscriptions.unsubscribe();
        super.onDestroy();
    }

    static class OrderAdapter extends BaseAdapter {
        private final Context context;
        private final List<OrderItemModel> orders = new ArrayList<>();
        /**
         * One formatter per adapter, using the device's locale and default time zone.
         */
        private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

        OrderAdapter(Context context) {
            this.context = context;
        }

        void addOrders(List<OrderItemModel> list) {
            orders.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return orders.size();
        }

        @Override
        public Object getItem(int position) {
            return orders.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is the id, which fits because orders are only appended.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused, and all four texts are set again on it.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.order_list_item, parent, false);
            }
            OrderItemModel order = orders.get(position);
            ((TextView) convertView.findViewById(R.id.order_title)).setText(order.getTitle());
            ((TextView) convertView.findViewById(R.id.order_bill_no)).setText(order.getBillNo());
            // totalFee is in cents: 1999 shows as ¥19.99.
            ((TextView) convertView.findViewById(R.id.order_fee)).setText(
                    String.format("¥%1$s", UtilSens8.DecimalFormatUtil(order.getTotalFee() / 100f, 2)));
            // createTime is in seconds.
            ((TextView) convertView.findViewById(R.id.order_time)).setText(
                    dateFormat.format(new Date(order.getCreateTime() * 1000)));
            return convertView;
        }
    }
}

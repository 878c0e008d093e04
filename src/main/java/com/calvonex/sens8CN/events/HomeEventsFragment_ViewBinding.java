/*
 * Binds HomeEventsFragment's view fields by id from the inflated layout and wires a debounced
 * click on the delete text to delBatch. unbind nulls each bound field and removes that click
 * listener; the target is cleared first, so a second unbind throws.
 */
package com.calvonex.sens8CN.events;

import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;

public class HomeEventsFragment_ViewBinding implements Unbinder {
    private HomeEventsFragment target;

    private View delTvView;

    public HomeEventsFragment_ViewBinding(final HomeEventsFragment target, View source) {
        this.target = target;

        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mEventsListView = Utils.findRequiredViewAsType(source, R.id.events_list_view, "field 'mEventsListView'", ListView.class);
        target.delLayout = Utils.findRequiredViewAsType(source, R.id.del_layout, "field 'delLayout'", ConstraintLayout.class);
        // The delete view is kept as a plain View in delTvView so that unbind can detach its
        // listener after the fragment's field has been nulled.
        View delView = Utils.findRequiredView(source, R.id.del_tv, "field 'delTV' and method 'delBatch'");
        target.delTV = Utils.castView(delView, R.id.del_tv, "field 'delTV'", TextView.class);
        delTvView = delView;
        // DebouncingOnClickListener drops repeat taps that arrive before the previous one has been
        // handled, which keeps delBatch from running twice on a double tap.
        delView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.delBatch();
            }
        });
        target.selectAllCheckbox = Utils.findRequiredViewAsType(source, R.id.select_all_checkbox, "field 'selectAllCheckbox'", AppCompatCheckBox.class);
    }

    @Override
    public void unbind() {
        HomeEventsFragment target = this.target;
        // Throws on a second call, because the target reference is cleared just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.mEventsListView = null;
        target.delLayout = null;
        target.delTV = null;
        target.selectAllCheckbox = null;

        delTvView.setOnClickListener(null);
        delTvView = null;
    }
}

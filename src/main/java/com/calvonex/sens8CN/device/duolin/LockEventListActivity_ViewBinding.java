/*
 * Finds the activity's refresh layout and event ListView by id and stores them in its
 * package-visible fields. unbind nulls both fields and can run only once.
 */
package com.calvonex.sens8CN.device.duolin;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;

public class LockEventListActivity_ViewBinding implements Unbinder {
    private LockEventListActivity target;

    public LockEventListActivity_ViewBinding(LockEventListActivity target) {
        // Uses the window's decor view as the root to search for the ids.
        this(target, target.getWindow().getDecorView());
    }

    public LockEventListActivity_ViewBinding(LockEventListActivity target, View source) {
        this.target = target;

        // The description string is used in the error raised when a required view is missing or
        // has the wrong type.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.eventList = Utils.findRequiredViewAsType(source, R.id.lock_event_list, "field 'eventList'", ListView.class);
    }

    @Override
    public void unbind() {
        LockEventListActivity target = this.target;
        // A second unbind throws because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.eventList = null;
    }
}

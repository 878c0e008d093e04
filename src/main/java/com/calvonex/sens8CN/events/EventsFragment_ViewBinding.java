/*
 * Binds EventsFragment's view fields to views found in a source view, and routes clicks on
 * del_layout to delBatch(). The constructor looks up each required view and throws if one is
 * missing or of the wrong type. unbind() reverses the work: it nulls the fragment's fields and
 * detaches the click listener, and it may run only once.
 */
package com.calvonex.sens8CN.events;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;

public class EventsFragment_ViewBinding implements Unbinder {
  private EventsFragment target;

  /**
   * Keeps the clickable view so unbind() can remove its listener.
   */
  private View view2131296572;

  public EventsFragment_ViewBinding(final EventsFragment target, View source) {
    this.target = target;

    View view;
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mEventsListView = Utils.findRequiredViewAsType(source, R.id.events_list_view, "field 'mEventsListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.del_layout, "field 'delLayout' and method 'delBatch'");
    target.delLayout = Utils.castView(view, R.id.del_layout, "field 'delLayout'", LinearLayout.class);
    view2131296572 = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so one quick
    // double tap does not run delBatch() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delBatch();
      }
    });
    target.delTV = Utils.findRequiredViewAsType(source, R.id.del_tv, "field 'delTV'", TextView.class);
  }

  @Override
  public void unbind() {
    EventsFragment target = this.target;
    // target is set to null below, so a second unbind() reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mEventsListView = null;
    target.delLayout = null;
    target.delTV = null;

    view2131296572.setOnClickListener(null);
    view2131296572 = null;
  }
}

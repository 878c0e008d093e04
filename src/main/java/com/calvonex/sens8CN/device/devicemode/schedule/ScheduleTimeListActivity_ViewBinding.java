/*
 * Connects the activity's layout to its fields: it finds the schedule list view and wires the add
 * card to AddSchedule through a debouncing click listener. unbind releases both.
 */
package com.calvonex.sens8CN.device.devicemode.schedule;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;

public class ScheduleTimeListActivity_ViewBinding implements Unbinder {
  private ScheduleTimeListActivity target;

  private View view7f09002a;

  /**
   * Binds against the window's decor view, so setContentView must already have run.
   */
  public ScheduleTimeListActivity_ViewBinding(ScheduleTimeListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ScheduleTimeListActivity_ViewBinding(final ScheduleTimeListActivity target, View source) {
    this.target = target;

    View view;
    target.scheduleTimeListView = Utils.findRequiredViewAsType(source, R.id.schedule_time_listview, "field 'scheduleTimeListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.add_cardview, "method 'AddSchedule'");
    view7f09002a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.AddSchedule();
      }
    });
  }

  @Override
  public void unbind() {
    ScheduleTimeListActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scheduleTimeListView = null;

    // Removes the click listener so the card can no longer call into the activity.
    view7f09002a.setOnClickListener(null);
    view7f09002a = null;
  }
}

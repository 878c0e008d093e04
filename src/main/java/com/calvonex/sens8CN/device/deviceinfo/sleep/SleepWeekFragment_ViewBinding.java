/*
 * Binds SleepWeekFragment's annotated view fields to the views of its inflated layout and clears
 * them again. The constructor fills every field from source by id, and unbind sets them back to
 * null; unbind may run only once.
 */
package com.calvonex.sens8CN.device.deviceinfo.sleep;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.calvonex.sens8CN.R;

public class SleepWeekFragment_ViewBinding implements Unbinder {
  private SleepWeekFragment target;

  /**
   * Utils.findRequiredViewAsType throws if no view has that id, and the quoted field name goes
   * into the error message; the class given must match the view in the layout.
   */
  public SleepWeekFragment_ViewBinding(SleepWeekFragment target, View source) {
    this.target = target;

    target.mChart = Utils.findRequiredViewAsType(source, R.id.sleep_week_chart, "field 'mChart'", BarChart.class);
    target.hourTV = Utils.findRequiredViewAsType(source, R.id.sleep_hour, "field 'hourTV'", TextView.class);
    target.minuteTV = Utils.findRequiredViewAsType(source, R.id.sleep_minute, "field 'minuteTV'", TextView.class);
    target.dateTV = Utils.findRequiredViewAsType(source, R.id.today_time, "field 'dateTV'", TextView.class);
    target.averageTV = Utils.findRequiredViewAsType(source, R.id.average_day, "field 'averageTV'", TextView.class);
    target.date2TV = Utils.findRequiredViewAsType(source, R.id.current_day, "field 'date2TV'", TextView.class);
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.sleep_title, "field 'titleTV'", TextView.class);
    target.lineView = Utils.findRequiredView(source, R.id.top_line, "field 'lineView'");
  }

  @Override
  public void unbind() {
    SleepWeekFragment target = this.target;
    // target is cleared first, so a second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the views.
    target.mChart = null;
    target.hourTV = null;
    target.minuteTV = null;
    target.dateTV = null;
    target.averageTV = null;
    target.date2TV = null;
    target.titleTV = null;
    target.lineView = null;
  }
}

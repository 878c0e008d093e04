/*
 * Connects the day fragment's annotated fields to its layout views. The constructor looks up each
 * view by id as a required view of the given type and assigns it to the fragment. `unbind` then
 * clears every field and drops the target. Calling `unbind` a second time throws, because the
 * target is already null.
 */
package com.calvonex.sens8CN.device.deviceinfo.sleep;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.calvonex.sens8CN.R;

public class SleepDayFragment_ViewBinding implements Unbinder {
  private SleepDayFragment target;

  @UiThread
  public SleepDayFragment_ViewBinding(SleepDayFragment target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has another type; the quoted field name
    // is used in that error message.
    target.mChart = Utils.findRequiredViewAsType(source, R.id.sleep_day_chart, "field 'mChart'", HorizontalBarChart.class);
    target.hourTV = Utils.findRequiredViewAsType(source, R.id.sleep_hour, "field 'hourTV'", TextView.class);
    target.minuteTV = Utils.findRequiredViewAsType(source, R.id.sleep_minute, "field 'minuteTV'", TextView.class);
    target.dateTV = Utils.findRequiredViewAsType(source, R.id.today_time, "field 'dateTV'", TextView.class);
    target.averageTV = Utils.findRequiredViewAsType(source, R.id.average_day, "field 'averageTV'", TextView.class);
    target.date2TV = Utils.findRequiredViewAsType(source, R.id.current_day, "field 'date2TV'", TextView.class);
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.sleep_title, "field 'titleTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SleepDayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated call hits the check above.
    this.target = null;

    target.mChart = null;
    target.hourTV = null;
    target.minuteTV = null;
    target.dateTV = null;
    target.averageTV = null;
    target.date2TV = null;
    target.titleTV = null;
  }
}

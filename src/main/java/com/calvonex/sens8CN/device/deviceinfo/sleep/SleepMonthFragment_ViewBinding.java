/*
 * Connects SleepMonthFragment's chart, text and divider fields to the views of its layout by id,
 * and clears them again on unbind. The fragment dereferences mChart in initLineChart, so this
 * constructor has to run before that.
 */
package com.calvonex.sens8CN.device.deviceinfo.sleep;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.calvonex.sens8CN.R;

public class SleepMonthFragment_ViewBinding implements Unbinder {
  private SleepMonthFragment target;

  public SleepMonthFragment_ViewBinding(SleepMonthFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has a different type, so a layout missing
    // any of these views fails at binding time.
    target.mChart = Utils.findRequiredViewAsType(source, R.id.sleep_month_chart, "field 'mChart'", BarChart.class);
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
    SleepMonthFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

/*
 * Looks up the month page's chart and four text views by id in the given root view and assigns
 * them to the fragment's fields; unbind sets them all back to null. A missing view, or one of the
 * wrong type, makes the lookup fail with a message naming the field.
 */
package com.calvonex.sens8CN.device.deviceinfo.toilet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.calvonex.sens8CN.R;

public class ToiletMonthFragment_ViewBinding implements Unbinder {
  private ToiletMonthFragment target;

  @UiThread
  public ToiletMonthFragment_ViewBinding(ToiletMonthFragment target, View source) {
    this.target = target;

    target.mChart = Utils.findRequiredViewAsType(source, R.id.toilet_month_chart, "field 'mChart'", LineChart.class);
    target.toiletTimesTV = Utils.findRequiredViewAsType(source, R.id.toilet_times, "field 'toiletTimesTV'", TextView.class);
    target.dateTV = Utils.findRequiredViewAsType(source, R.id.today_time, "field 'dateTV'", TextView.class);
    target.tipsTV = Utils.findRequiredViewAsType(source, R.id.toilet_tips, "field 'tipsTV'", TextView.class);
    target.unitTimes = Utils.findRequiredViewAsType(source, R.id.toilet_unit, "field 'unitTimes'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToiletMonthFragment target = this.target;
    // Calling unbind twice throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChart = null;
    target.toiletTimesTV = null;
    target.dateTV = null;
    target.tipsTV = null;
    target.unitTimes = null;
  }
}

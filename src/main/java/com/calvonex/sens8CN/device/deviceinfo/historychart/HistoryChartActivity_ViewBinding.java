/*
 * Looks up the activity's three text views and its chart by id in a given root view and assigns
 * them to the activity's fields, then clears those fields again on unbind.
 */
package com.calvonex.sens8CN.device.deviceinfo.historychart;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;

public class HistoryChartActivity_ViewBinding implements Unbinder {
  private HistoryChartActivity target;

  public HistoryChartActivity_ViewBinding(HistoryChartActivity target) {
    // With no root given, the window's decor view is searched, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public HistoryChartActivity_ViewBinding(HistoryChartActivity target, View source) {
    this.target = target;

    target.chartKeyText = Utils.findRequiredViewAsType(source, R.id.chart_key_text, "field 'chartKeyText'", TextView.class);
    target.topValueText = Utils.findRequiredViewAsType(source, R.id.chart_topvalue_text, "field 'topValueText'", TextView.class);
    target.unitText = Utils.findRequiredViewAsType(source, R.id.chart_unit_text, "field 'unitText'", TextView.class);
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.linechart_layout, "field 'lineChart'", CustomLineChart.class);
  }

  @Override
  public void unbind() {
    HistoryChartActivity target = this.target;
    // A second unbind throws, since the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chartKeyText = null;
    target.topValueText = null;
    target.unitText = null;
    target.lineChart = null;
  }
}

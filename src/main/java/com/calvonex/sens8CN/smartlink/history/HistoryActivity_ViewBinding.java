/*
 * Binds the views in HistoryActivity's layout to its fields and clears them again, in the form
 * ButterKnife uses for an activity. Each field is looked up by resource id and checked against its
 * declared type, and unbind nulls them all and may run once.
 */
package com.calvonex.sens8CN.smartlink.history;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.calvonex.sens8CN.R;
import com.wang.avi.AVLoadingIndicatorView;

import me.itangqi.waveloadingview.WaveLoadingView;

public class HistoryActivity_ViewBinding implements Unbinder {
  private HistoryActivity target;

  /**
   * Uses the window's decor view as the root, so it must run after setContentView has put the
   * layout in place.
   */
  @UiThread
  public HistoryActivity_ViewBinding(HistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryActivity_ViewBinding(HistoryActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field when the id is absent
    // or of another type, so a renamed or removed view fails here rather than later.
    target.onlineTV = Utils.findRequiredViewAsType(source, R.id.device_online, "field 'onlineTV'", TextView.class);
    target.statusTV = Utils.findRequiredViewAsType(source, R.id.state_status, "field 'statusTV'", TextView.class);
    target.mChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mChart'", BarChart.class);
    target.gasWave = Utils.findRequiredViewAsType(source, R.id.gas_wave, "field 'gasWave'", WaveLoadingView.class);
    target.gasValueTxt = Utils.findRequiredViewAsType(source, R.id.gas_value, "field 'gasValueTxt'", TextView.class);
    target.gasUnitTxt = Utils.findRequiredViewAsType(source, R.id.gas_unit, "field 'gasUnitTxt'", TextView.class);
    target.gasLoading1 = Utils.findRequiredViewAsType(source, R.id.gas_loading1, "field 'gasLoading1'", AVLoadingIndicatorView.class);
    target.gasLoading2 = Utils.findRequiredViewAsType(source, R.id.gas_loading2, "field 'gasLoading2'", AVLoadingIndicatorView.class);
    target.gasLoading3 = Utils.findRequiredViewAsType(source, R.id.gas_loading3, "field 'gasLoading3'", AVLoadingIndicatorView.class);
    target.gasUnlineTxt = Utils.findRequiredViewAsType(source, R.id.gas_unline_txt, "field 'gasUnlineTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryActivity target = this.target;
    // A second unbind finds target already null and throws, because the first call cleared it on
    // the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each bound view so the activity no longer holds references to them after unbinding.
    target.onlineTV = null;
    target.statusTV = null;
    target.mChart = null;
    target.gasWave = null;
    target.gasValueTxt = null;
    target.gasUnitTxt = null;
    target.gasLoading1 = null;
    target.gasLoading2 = null;
    target.gasLoading3 = null;
    target.gasUnlineTxt = null;
  }
}

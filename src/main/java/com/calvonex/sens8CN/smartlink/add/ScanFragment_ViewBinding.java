/*
 * Connects ScanFragment to its layout: it finds the ID text field and device icon and sends clicks
 * on the add and scan views to onAddDevice and onScan. unbind reverses all of this and may run
 * only once.
 */
package com.calvonex.sens8CN.smartlink.add;

import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;

public class ScanFragment_ViewBinding implements Unbinder {
  private ScanFragment target;

  /**
   * The clicked views are kept so that unbind can remove their listeners.
   */
  private View view7f09002b;

  private View view7f0904ce;

  @UiThread
  public ScanFragment_ViewBinding(final ScanFragment target, View source) {
    this.target = target;

    View view;
    target.idET = Utils.findRequiredViewAsType(source, R.id.device_id, "field 'idET'", TextView.class);
    target.iconDevice = Utils.findRequiredViewAsType(source, R.id.device_icon, "field 'iconDevice'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.add_device, "method 'onAddDevice'");
    view7f09002b = view;
    // The debouncing listener suppresses rapid repeated clicks, so a double tap does not send two
    // checks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddDevice();
      }
    });
    view = Utils.findRequiredView(source, R.id.scan, "method 'onScan'");
    view7f0904ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onScan();
      }
    });
  }

  @Override
  public void unbind() {
    ScanFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idET = null;
    target.iconDevice = null;

    view7f09002b.setOnClickListener(null);
    view7f09002b = null;
    view7f0904ce.setOnClickListener(null);
    view7f0904ce = null;
  }
}

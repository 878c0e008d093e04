/*
 * Connects DeviceDetailInfoActivity to its layout. The constructor looks up the six rows by id
 * into the activity's fields and routes clicks on the update row and the copy button to
 * updateClick and copySN; unbind undoes both.
 */
package com.calvonex.sens8CN.device.deviceinfo;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemTextValueLayout;

public class DeviceDetailInfoActivity_ViewBinding implements Unbinder {
  private DeviceDetailInfoActivity target;

  private View updateLayoutView;

  private View copyBtnView;

  public DeviceDetailInfoActivity_ViewBinding(DeviceDetailInfoActivity target) {
    // Searches the window's decor view, so it only works after setContentView has inflated the
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceDetailInfoActivity_ViewBinding(final DeviceDetailInfoActivity target, View source) {
    this.target = target;

    View view;
    // Butterknife's required lookups throw IllegalStateException when the id is missing or the
    // view has another type.
    target.productLayout = Utils.findRequiredViewAsType(source, R.id.info_product, "field 'productLayout'", DeviceSetItemTextValueLayout.class);
    target.snLayout = Utils.findRequiredViewAsType(source, R.id.info_sn, "field 'snLayout'", DeviceSetItemTextValueLayout.class);
    target.timezoneLayout = Utils.findRequiredViewAsType(source, R.id.info_timezone, "field 'timezoneLayout'", DeviceSetItemTextValueLayout.class);
    target.storageTotalLayout = Utils.findRequiredViewAsType(source, R.id.storage_total, "field 'storageTotalLayout'", DeviceSetItemTextValueLayout.class);
    target.storageLeftLayout = Utils.findRequiredViewAsType(source, R.id.storage_left, "field 'storageLeftLayout'", DeviceSetItemTextValueLayout.class);
    view = Utils.findRequiredView(source, R.id.update_layout, "field 'updateLayout' and method 'updateClick'");
    target.updateLayout = Utils.castView(view, R.id.update_layout, "field 'updateLayout'", DeviceSetItemTextValueLayout.class);
    updateLayoutView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // quick double tap runs updateClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateClick();
      }
    });
    // The copy button is needed only for its click, so the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.copy_btn, "method 'copySN'");
    copyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copySN();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceDetailInfoActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productLayout = null;
    target.snLayout = null;
    target.timezoneLayout = null;
    target.storageTotalLayout = null;
    target.storageLeftLayout = null;
    target.updateLayout = null;

    // Removing the listeners stops these views from holding the activity through the anonymous
    // listener classes.
    updateLayoutView.setOnClickListener(null);
    updateLayoutView = null;
    copyBtnView.setOnClickListener(null);
    copyBtnView = null;
  }
}

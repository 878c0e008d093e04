/*
 * Binds the device-settings activity's views and click handlers, and later releases them. The
 * one-argument constructor uses the activity window's decor view as the lookup root and hands off
 * to the two-argument constructor. That constructor finds each required view by id and stores four
 * of them in the activity's fields. It also attaches debounced click listeners that call the
 * activity's handler methods. The five clicked views are kept in fields here so that unbind can
 * detach their listeners, and unbind may run only once.
 */
package com.calvonex.sens8CN.smoke.device;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.ui.view.MyGridView;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemTextValueLayout;

public class SmockDeviceSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value means the bindings have already been released.
   */
  private SmockDeviceSettingActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the other clicked views below are
   * held for the same reason.
   */
  private View devicenameLayoutView;

  private View deviceLocationLayoutView;

  private View copyBtnView;

  private View deviceRemoveView;

  private View removeLayoutView;

  public SmockDeviceSettingActivity_ViewBinding(SmockDeviceSettingActivity target) {
    // Looks views up from the whole window, which serves an activity whose content view is already
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public SmockDeviceSettingActivity_ViewBinding(final SmockDeviceSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string is used in the error if the id is missing from the layout or has the
    // wrong type.
    view = Utils.findRequiredView(source, R.id.devicename_layout, "field 'deviceNameLayout' and method 'RenameDeviceName'");
    // The same view is both stored in a field and given a click handler, so the lookup is done
    // once and then cast.
    target.deviceNameLayout = Utils.castView(view, R.id.devicename_layout, "field 'deviceNameLayout'", DeviceSetItemTextValueLayout.class);
    devicenameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.RenameDeviceName();
      }
    });
    target.ownerLayout = Utils.findRequiredViewAsType(source, R.id.owner_text_layout, "field 'ownerLayout'", DeviceSetItemTextValueLayout.class);
    target.snLayout = Utils.findRequiredViewAsType(source, R.id.info_sn, "field 'snLayout'", DeviceSetItemTextValueLayout.class);
    target.guestListView = Utils.findRequiredViewAsType(source, R.id.guest_layout, "field 'guestListView'", MyGridView.class);
    view = Utils.findRequiredView(source, R.id.device_location_layout, "method 'ToSetDeviceLocation'");
    deviceLocationLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ToSetDeviceLocation();
      }
    });
    view = Utils.findRequiredView(source, R.id.copy_btn, "method 'copySN'");
    copyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copySN();
      }
    });
    // Both device_remove here and remove_layout below call onRemoveDevice, so tapping either view
    // starts the same removal.
    view = Utils.findRequiredView(source, R.id.device_remove, "method 'onRemoveDevice'");
    deviceRemoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoveDevice();
      }
    });
    view = Utils.findRequiredView(source, R.id.remove_layout, "method 'onRemoveDevice'");
    removeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoveDevice();
      }
    });
  }

  @Override
  public void unbind() {
    SmockDeviceSettingActivity target = this.target;
    // A second unbind throws instead of silently doing nothing, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are cleared so the binding keeps no references to its views.
    target.deviceNameLayout = null;
    target.ownerLayout = null;
    target.snLayout = null;
    target.guestListView = null;

    // Each listener is removed before the reference is dropped, so the views no longer hold the
    // anonymous listeners that capture the activity.
    devicenameLayoutView.setOnClickListener(null);
    devicenameLayoutView = null;
    deviceLocationLayoutView.setOnClickListener(null);
    deviceLocationLayoutView = null;
    copyBtnView.setOnClickListener(null);
    copyBtnView = null;
    deviceRemoveView.setOnClickListener(null);
    deviceRemoveView = null;
    removeLayoutView.setOnClickListener(null);
    removeLayoutView = null;
  }
}

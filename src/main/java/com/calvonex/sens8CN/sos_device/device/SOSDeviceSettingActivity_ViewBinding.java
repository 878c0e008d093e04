/*
 * Wires SOSDeviceSettingActivity to its inflated layout. The constructor looks up each required
 * view, stores four of them in the activity's fields, and attaches click listeners that call
 * activity methods; unbind reverses all of that. The five view fields hold exactly the views that
 * got listeners, so that unbind can detach them. Construction must come after the activity's
 * layout is set, and unbind may run only once.
 */
package com.calvonex.sens8CN.sos_device.device;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.ui.view.MyGridView;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemTextValueLayout;

public class SOSDeviceSettingActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the binding as already released.
   */
  private SOSDeviceSettingActivity target;

  private View view2131296645;

  private View view2131296602;

  private View view2131296537;

  private View view2131296617;

  private View view2131297450;

  public SOSDeviceSettingActivity_ViewBinding(SOSDeviceSettingActivity target) {
    // With no explicit root, the window's decor view is searched, so the activity's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SOSDeviceSettingActivity_ViewBinding(final SOSDeviceSettingActivity target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredView throws if the id is absent, naming the field and method in the
    // message, so a layout missing any of these ids fails here rather than later.
    view = Utils.findRequiredView(source, R.id.devicename_layout, "field 'deviceNameLayout' and method 'RenameDeviceName'");
    target.deviceNameLayout = Utils.castView(view, R.id.devicename_layout, "field 'deviceNameLayout'", DeviceSetItemTextValueLayout.class);
    view2131296645 = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a double tap
    // does not run the rename twice.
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
    view2131296602 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ToSetDeviceLocation();
      }
    });
    view = Utils.findRequiredView(source, R.id.copy_btn, "method 'copySN'");
    view2131296537 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copySN();
      }
    });
    // This device_remove view and the remove_layout view below both call onRemoveDevice, so either
    // one starts removal.
    view = Utils.findRequiredView(source, R.id.device_remove, "method 'onRemoveDevice'");
    view2131296617 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoveDevice();
      }
    });
    view = Utils.findRequiredView(source, R.id.remove_layout, "method 'onRemoveDevice'");
    view2131297450 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoveDevice();
      }
    });
  }

  @Override
  public void unbind() {
    SOSDeviceSettingActivity target = this.target;
    // Checked before anything is cleared, so a second unbind fails loudly instead of touching
    // already-nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceNameLayout = null;
    target.ownerLayout = null;
    target.snLayout = null;
    target.guestListView = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the released activity.
    view2131296645.setOnClickListener(null);
    view2131296645 = null;
    view2131296602.setOnClickListener(null);
    view2131296602 = null;
    view2131296537.setOnClickListener(null);
    view2131296537 = null;
    view2131296617.setOnClickListener(null);
    view2131296617 = null;
    view2131297450.setOnClickListener(null);
    view2131297450 = null;
  }
}

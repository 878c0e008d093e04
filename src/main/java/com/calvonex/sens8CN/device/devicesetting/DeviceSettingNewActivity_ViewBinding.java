/*
 * Ties the activity's setting rows to its fields and click handlers, and undoes that in unbind.
 * The constructor looks up ten views under source, casts five of them into
 * DeviceSetItemTextValueLayout fields on the activity, and keeps every view in a field of this
 * binder. Each view gets a debouncing click listener that calls one activity method; the
 * device_remove and remove_layout views both lead to onRemoveDevice. unbind may run only once
 * after construction: it clears the activity fields and every listener, and a second call throws.
 */
package com.calvonex.sens8CN.device.devicesetting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemTextValueLayout;

public class DeviceSettingNewActivity_ViewBinding implements Unbinder {
  private DeviceSettingNewActivity target;

  /**
   * Each view field keeps the view that got a listener, so unbind can remove it; the listeners
   * capture target, so a view left holding one keeps the activity reachable.
   */
  private View view2131296411;

  private View view2131297228;

  private View view2131296941;

  private View view2131298078;

  private View view2131297743;

  private View view2131297075;

  private View view2131297548;

  private View view2131297191;

  private View view2131296617;

  private View view2131297450;

  /**
   * Searches the whole window by its decor view, so the activity's layout must already be set or
   * the required lookups below throw.
   */
  public DeviceSettingNewActivity_ViewBinding(DeviceSettingNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceSettingNewActivity_ViewBinding(final DeviceSettingNewActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, with this description naming the field and
    // method in the message; castView throws the same way if the view is not a
    // DeviceSetItemTextValueLayout.
    view = Utils.findRequiredView(source, R.id.buzzer_setting, "field 'buzzerValueLayout' and method 'BuzzerValueClick'");
    target.buzzerValueLayout = Utils.castView(view, R.id.buzzer_setting, "field 'buzzerValueLayout'", DeviceSetItemTextValueLayout.class);
    view2131296411 = view;
    // The debouncing listener ignores clicks that come in quick succession, so a fast double tap
    // calls BuzzerValueClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.BuzzerValueClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.name_setting, "field 'deviceNameLayout' and method 'RenameDeviceName'");
    target.deviceNameLayout = Utils.castView(view, R.id.name_setting, "field 'deviceNameLayout'", DeviceSetItemTextValueLayout.class);
    view2131297228 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.RenameDeviceName();
      }
    });
    view = Utils.findRequiredView(source, R.id.info_setting, "field 'deviceInfoLayout' and method 'ToDeviceDetailInfo'");
    target.deviceInfoLayout = Utils.castView(view, R.id.info_setting, "field 'deviceInfoLayout'", DeviceSetItemTextValueLayout.class);
    view2131296941 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ToDeviceDetailInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.wifi_setting, "field 'resetWifiLayout' and method 'ResetWifiClick'");
    target.resetWifiLayout = Utils.castView(view, R.id.wifi_setting, "field 'resetWifiLayout'", DeviceSetItemTextValueLayout.class);
    view2131298078 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ResetWifiClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tag_setting, "field 'tagsLayout' and method 'tagsClick'");
    target.tagsLayout = Utils.castView(view, R.id.tag_setting, "field 'tagsLayout'", DeviceSetItemTextValueLayout.class);
    view2131297743 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tagsClick();
      }
    });
    // From here on the rows are bound for clicks only; the activity gets no field for them.
    view = Utils.findRequiredView(source, R.id.location_setting, "method 'ToSetDeviceLocation'");
    view2131297075 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ToSetDeviceLocation();
      }
    });
    view = Utils.findRequiredView(source, R.id.secrect_setting, "method 'toDeviceSecretAct'");
    view2131297548 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toDeviceSecretAct();
      }
    });
    view = Utils.findRequiredView(source, R.id.mode_setting, "method 'toDeviceFunctionAct'");
    view2131297191 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toDeviceFunctionAct();
      }
    });
    view = Utils.findRequiredView(source, R.id.device_remove, "method 'onRemoveDevice'");
    view2131296617 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoveDevice();
      }
    });
    // A second id leading to the same handler, so removal can start from either view.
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
    DeviceSettingNewActivity target = this.target;
    // Clearing target before anything else makes a repeated unbind fail at once instead of calling
    // setOnClickListener on views already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields lets the activity drop its references to the layouts after unbinding.
    target.buzzerValueLayout = null;
    target.deviceNameLayout = null;
    target.deviceInfoLayout = null;
    target.resetWifiLayout = null;
    target.tagsLayout = null;

    // Removing each listener breaks the link from the view to the captured activity; the order of
    // these pairs does not matter.
    view2131296411.setOnClickListener(null);
    view2131296411 = null;
    view2131297228.setOnClickListener(null);
    view2131297228 = null;
    view2131296941.setOnClickListener(null);
    view2131296941 = null;
    view2131298078.setOnClickListener(null);
    view2131298078 = null;
    view2131297743.setOnClickListener(null);
    view2131297743 = null;
    view2131297075.setOnClickListener(null);
    view2131297075 = null;
    view2131297548.setOnClickListener(null);
    view2131297548 = null;
    view2131297191.setOnClickListener(null);
    view2131297191 = null;
    view2131296617.setOnClickListener(null);
    view2131296617 = null;
    view2131297450.setOnClickListener(null);
    view2131297450 = null;
  }
}

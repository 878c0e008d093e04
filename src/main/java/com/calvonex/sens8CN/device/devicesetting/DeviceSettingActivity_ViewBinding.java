/*
 * Binds DeviceSettingActivity's views and click handlers. The two-argument constructor finds each
 * view by id under the source view, writes typed references into the activity's fields, and
 * attaches debounced listeners that call the activity's handler methods. Every view that gets a
 * listener is also kept in this object's own fields so unbind can detach it. unbind is single-use:
 * it nulls the activity's bound fields and removes the listeners, and a second call throws.
 */
package com.calvonex.sens8CN.device.devicesetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.ui.view.MyGridView;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemBaseLayout;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemSwitchValueLayout;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemTextValueLayout;

public class DeviceSettingActivity_ViewBinding implements Unbinder {
  private DeviceSettingActivity target;

  private View buzzerValueClickView;
  private View deviceNameClickView;
  private View updateClickView;
  private View lightClickView;
  private View tagsClickView;
  private View environmentClickView;
  private View cameraSecretClickView;
  private View deviceLocationClickView;
  private View resetWifiClickView;
  private View modeClickView;
  private View deviceRemoveClickView;
  private View removeLayoutClickView;

  @UiThread
  public DeviceSettingActivity_ViewBinding(DeviceSettingActivity target) {
    // This form searches the activity's window decor view, so it must run after the content view
    // is set; otherwise a required view is missing and the lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceSettingActivity_ViewBinding(final DeviceSettingActivity target, View source) {
    this.target = target;

    View view;
    // The buzzer value row is both a field and a click target, so the same view is cast into the
    // activity field and kept in buzzerValueClickView for unbinding.
    view = Utils.findRequiredView(source, R.id.buzzer_value_layout, "field 'buzzerValueLayout' and method 'BuzzerValueClick'");
    target.buzzerValueLayout = Utils.castView(view, R.id.buzzer_value_layout, "field 'buzzerValueLayout'", DeviceSetItemTextValueLayout.class);
    buzzerValueClickView = view;
    // ButterKnife's debouncing listener ignores further clicks on any of its listeners until the
    // main thread has run its re-enable post, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.BuzzerValueClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.devicename_layout, "field 'deviceNameLayout' and method 'RenameDeviceName'");
    target.deviceNameLayout = Utils.castView(view, R.id.devicename_layout, "field 'deviceNameLayout'", DeviceSetItemTextValueLayout.class);
    deviceNameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.RenameDeviceName();
      }
    });
    view = Utils.findRequiredView(source, R.id.update_layout, "field 'updateLayout' and method 'UpdateClick'");
    target.updateLayout = Utils.castView(view, R.id.update_layout, "field 'updateLayout'", DeviceSetItemTextValueLayout.class);
    updateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UpdateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.light_layout, "field 'lightLayout' and method 'LightConfig'");
    target.lightLayout = Utils.castView(view, R.id.light_layout, "field 'lightLayout'", DeviceSetItemBaseLayout.class);
    lightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.LightConfig();
      }
    });
    // The buzzer switch and owner rows are bound as fields only, with no listener, so unbind just
    // nulls them.
    target.buzzerSwitchLayout = Utils.findRequiredViewAsType(source, R.id.buzzer_switch_layout, "field 'buzzerSwitchLayout'", DeviceSetItemSwitchValueLayout.class);
    target.ownerLayout = Utils.findRequiredViewAsType(source, R.id.owner_text_layout, "field 'ownerLayout'", DeviceSetItemTextValueLayout.class);
    view = Utils.findRequiredView(source, R.id.tags_layout, "field 'tagsLayout' and method 'tagsClick'");
    target.tagsLayout = Utils.castView(view, R.id.tags_layout, "field 'tagsLayout'", DeviceSetItemTextValueLayout.class);
    tagsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tagsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.environment_layout, "field 'environmentLayout' and method 'ToEnvironmentSetting'");
    target.environmentLayout = Utils.castView(view, R.id.environment_layout, "field 'environmentLayout'", DeviceSetItemBaseLayout.class);
    environmentClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ToEnvironmentSetting();
      }
    });
    // The guest grid and the secret key text are likewise field-only bindings.
    target.guestListView = Utils.findRequiredViewAsType(source, R.id.guest_layout, "field 'guestListView'", MyGridView.class);
    target.deviceSecretKeyText = Utils.findRequiredViewAsType(source, R.id.device_secret_setting_key, "field 'deviceSecretKeyText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.camera_secret_layout, "field 'cameraSecretLayout' and method 'cameraSecretClick'");
    target.cameraSecretLayout = Utils.castView(view, R.id.camera_secret_layout, "field 'cameraSecretLayout'", DeviceSetItemTextValueLayout.class);
    cameraSecretClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cameraSecretClick();
      }
    });
    target.cameraStatuLightSwitch = Utils.findRequiredViewAsType(source, R.id.camera_statulight_switch, "field 'cameraStatuLightSwitch'", DeviceSetItemSwitchValueLayout.class);
    target.deviceCameraSwitchLayout = Utils.findRequiredViewAsType(source, R.id.camera_close_switch, "field 'deviceCameraSwitchLayout'", DeviceSetItemSwitchValueLayout.class);
    // The location, reset Wi-Fi, mode and both remove views are bound for clicks only; the
    // activity keeps no field for them, so only this object holds them.
    view = Utils.findRequiredView(source, R.id.device_location_layout, "method 'ToSetDeviceLocation'");
    deviceLocationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ToSetDeviceLocation();
      }
    });
    view = Utils.findRequiredView(source, R.id.reset_wifi_layout, "method 'ResetWifiClick'");
    resetWifiClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ResetWifiClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.mode_layout, "method 'ModeLayout'");
    modeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ModeLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.device_remove, "method 'onRemoveDevice'");
    deviceRemoveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoveDevice();
      }
    });
    // A second view, remove_layout, calls the same onRemoveDevice handler, so either one starts
    // the removal.
    view = Utils.findRequiredView(source, R.id.remove_layout, "method 'onRemoveDevice'");
    removeLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoveDevice();
      }
    });
  }

  /**
   * Clears target first so a repeat call fails fast, then nulls each activity field set in the
   * constructor, then detaches each listener and drops the view reference.
   */
  @Override
  @CallSuper
  public void unbind() {
    DeviceSettingActivity target = this.target;
    // This check is what makes unbind single-use; a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buzzerValueLayout = null;
    target.deviceNameLayout = null;
    target.updateLayout = null;
    target.lightLayout = null;
    target.buzzerSwitchLayout = null;
    target.ownerLayout = null;
    target.tagsLayout = null;
    target.environmentLayout = null;
    target.guestListView = null;
    target.deviceSecretKeyText = null;
    target.cameraSecretLayout = null;
    target.cameraStatuLightSwitch = null;
    target.deviceCameraSwitchLayout = null;

    // Removing listeners drops the anonymous listener objects, which capture the activity as the
    // final target parameter, so these views stop referencing it.
    buzzerValueClickView.setOnClickListener(null);
    buzzerValueClickView = null;
    deviceNameClickView.setOnClickListener(null);
    deviceNameClickView = null;
    updateClickView.setOnClickListener(null);
    updateClickView = null;
    lightClickView.setOnClickListener(null);
    lightClickView = null;
    tagsClickView.setOnClickListener(null);
    tagsClickView = null;
    environmentClickView.setOnClickListener(null);
    environmentClickView = null;
    cameraSecretClickView.setOnClickListener(null);
    cameraSecretClickView = null;
    deviceLocationClickView.setOnClickListener(null);
    deviceLocationClickView = null;
    resetWifiClickView.setOnClickListener(null);
    resetWifiClickView = null;
    modeClickView.setOnClickListener(null);
    modeClickView = null;
    deviceRemoveClickView.setOnClickListener(null);
    deviceRemoveClickView = null;
    removeLayoutClickView.setOnClickListener(null);
    removeLayoutClickView = null;
  }
}

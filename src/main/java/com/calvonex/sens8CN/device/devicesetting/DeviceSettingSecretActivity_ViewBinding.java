/*
 * Wires the screen's layout views into DeviceSettingSecretActivity's fields by id. A lookup that
 * fails throws, so the layout must contain all three ids. The one-argument constructor uses the
 * activity window's decor view as the view root.
 */
package com.calvonex.sens8CN.device.devicesetting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemSwitchValueLayout;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemTextValueLayout;

public class DeviceSettingSecretActivity_ViewBinding implements Unbinder {
  private DeviceSettingSecretActivity target;

  private View cameraSecretView;

  public DeviceSettingSecretActivity_ViewBinding(DeviceSettingSecretActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceSettingSecretActivity_ViewBinding(final DeviceSettingSecretActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.camera_secret_layout, "field 'cameraSecretLayout' and method 'cameraSecretClick'");
    target.cameraSecretLayout = Utils.castView(view, R.id.camera_secret_layout, "field 'cameraSecretLayout'", DeviceSetItemTextValueLayout.class);
    cameraSecretView = view;
    // A debouncing listener is used so rapid taps on the secret entry collapse into a single
    // cameraSecretClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cameraSecretClick();
      }
    });
    target.cameraStatuLightSwitch = Utils.findRequiredViewAsType(source, R.id.camera_statulight_switch, "field 'cameraStatuLightSwitch'", DeviceSetItemSwitchValueLayout.class);
    target.deviceCameraSwitchLayout = Utils.findRequiredViewAsType(source, R.id.camera_close_switch, "field 'deviceCameraSwitchLayout'", DeviceSetItemSwitchValueLayout.class);
  }

  @Override
  public void unbind() {
    DeviceSettingSecretActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cameraSecretLayout = null;
    target.cameraStatuLightSwitch = null;
    target.deviceCameraSwitchLayout = null;

    // The click listener is removed so the view no longer calls into the activity after unbinding.
    cameraSecretView.setOnClickListener(null);
    cameraSecretView = null;
  }
}

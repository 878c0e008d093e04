/*
 * Binds DeviceSettingFunctionActivity's views and click handlers. The constructor finds the
 * environment, light, mode and motion rows under the source view, stores the environment and light
 * rows in the activity's fields, and attaches debounced listeners that call its handler methods.
 * unbind is single-use: it nulls those fields and detaches every listener, and a second call
 * throws.
 */
package com.calvonex.sens8CN.device.devicesetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemTextValueLayout;

public class DeviceSettingFunctionActivity_ViewBinding implements Unbinder {
  private DeviceSettingFunctionActivity target;

  private View environmentClickView;
  private View lightClickView;
  private View modeClickView;
  private View motionClickView;

  @UiThread
  public DeviceSettingFunctionActivity_ViewBinding(DeviceSettingFunctionActivity target) {
    // The lookup runs in the window decor view, so setContentView must already have run or the
    // required views are missing and this throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceSettingFunctionActivity_ViewBinding(final DeviceSettingFunctionActivity target,
      View source) {
    this.target = target;

    View view;
    // The environment and light rows are both fields and click targets; the same view is cast into
    // the activity field and kept here for unbinding.
    view = Utils.findRequiredView(source, R.id.device_function_environment_layout, "field 'environmentLayout' and method 'toEnvironmentAct'");
    target.environmentLayout = Utils.castView(view, R.id.device_function_environment_layout, "field 'environmentLayout'", DeviceSetItemTextValueLayout.class);
    environmentClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toEnvironmentAct();
      }
    });
    view = Utils.findRequiredView(source, R.id.device_function_light_layout, "field 'lightLayout' and method 'toLightAct'");
    target.lightLayout = Utils.castView(view, R.id.device_function_light_layout, "field 'lightLayout'", DeviceSetItemTextValueLayout.class);
    lightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toLightAct();
      }
    });
    // The mode and motion rows are bound for clicks only; the activity has no field for them.
    view = Utils.findRequiredView(source, R.id.device_function_mode_layout, "method 'toModeAct'");
    modeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toModeAct();
      }
    });
    view = Utils.findRequiredView(source, R.id.device_function_motion_layout, "method 'toMotionZoneAct'");
    motionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMotionZoneAct();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceSettingFunctionActivity target = this.target;
    // Clearing target before anything else makes a repeat call throw IllegalStateException instead
    // of dereferencing views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.environmentLayout = null;
    target.lightLayout = null;

    // Removing each listener drops the anonymous objects that capture the activity, so the views
    // stop referencing it.
    environmentClickView.setOnClickListener(null);
    environmentClickView = null;
    lightClickView.setOnClickListener(null);
    lightClickView = null;
    modeClickView.setOnClickListener(null);
    modeClickView = null;
    motionClickView.setOnClickListener(null);
    motionClickView = null;
  }
}

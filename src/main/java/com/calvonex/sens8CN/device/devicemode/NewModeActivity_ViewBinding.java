/*
 * Binds NewModeActivity's motion sensitivity views and its switch rows from a root view, and
 * clears them in unbind. The auto and schedule rows are both fields and click targets. Each is
 * looked up once, cast for its field, and given a debouncing listener that calls ToAutoConfig or
 * ToScheduleConfig. Those two views are also kept here so unbind can remove their listeners. The
 * siren, arm and night rows are bound as fields only and get no listener from this class.
 */
package com.calvonex.sens8CN.device.devicemode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemSwitchValueLayout;
import com.warkiz.widget.IndicatorSeekBar;

public class NewModeActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null target makes any later unbind throw.
   */
  private NewModeActivity target;

  private View view2131296360;

  private View view2131297516;

  @UiThread
  public NewModeActivity_ViewBinding(NewModeActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewModeActivity_ViewBinding(final NewModeActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type makes the lookup fail; the quoted text names the field in
    // the failure message.
    target.motionLayout = Utils.findRequiredViewAsType(source, R.id.motion_detection_sensitivity_layout, "field 'motionLayout'", LinearLayout.class);
    target.motionSeekbar = Utils.findRequiredViewAsType(source, R.id.motion_seekbar, "field 'motionSeekbar'", IndicatorSeekBar.class);
    target.sirenSwitchLayout = Utils.findRequiredViewAsType(source, R.id.siren_switch_layout, "field 'sirenSwitchLayout'", DeviceSetItemSwitchValueLayout.class);
    target.armSwitchLayout = Utils.findRequiredViewAsType(source, R.id.arm_switch_layout, "field 'armSwitchLayout'", DeviceSetItemSwitchValueLayout.class);
    view = Utils.findRequiredView(source, R.id.auto_switch_layout, "field 'autoSwitchLayout' and method 'ToAutoConfig'");
    target.autoSwitchLayout = Utils.castView(view, R.id.auto_switch_layout, "field 'autoSwitchLayout'", DeviceSetItemSwitchValueLayout.class);
    view2131296360 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ToAutoConfig();
      }
    });
    view = Utils.findRequiredView(source, R.id.schedule_switch_layout, "field 'scheduleSwitchLayout' and method 'ToScheduleConfig'");
    target.scheduleSwitchLayout = Utils.castView(view, R.id.schedule_switch_layout, "field 'scheduleSwitchLayout'", DeviceSetItemSwitchValueLayout.class);
    view2131297516 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ToScheduleConfig();
      }
    });
    target.nightSwitchLayout = Utils.findRequiredViewAsType(source, R.id.night_switch_layout, "field 'nightSwitchLayout'", DeviceSetItemSwitchValueLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewModeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the same binding cannot be unbound twice.
    this.target = null;

    target.motionLayout = null;
    target.motionSeekbar = null;
    target.sirenSwitchLayout = null;
    target.armSwitchLayout = null;
    target.autoSwitchLayout = null;
    target.scheduleSwitchLayout = null;
    target.nightSwitchLayout = null;

    // Detaching the listeners stops these views from holding listeners that reference the
    // activity.
    view2131296360.setOnClickListener(null);
    view2131296360 = null;
    view2131297516.setOnClickListener(null);
    view2131297516 = null;
  }
}

/*
 * Binds the activity's four setting rows. For each id it finds the view, casts it to
 * DeviceSetItemTextValueLayout, stores it in the activity field and attaches a debounced click
 * listener that calls the matching activity method. unbind reverses this, clearing the activity
 * fields and the listeners so neither side keeps referencing the other.
 */
package com.calvonex.sens8CN.device.duolin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemTextValueLayout;

public class FamilyMemberSettingActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private FamilyMemberSettingActivity target;

  /**
   * Each clickable view is kept so unbind can remove its listener.
   */
  private View view2131296700;

  private View view2131297323;

  private View view2131296796;

  private View view2131296442;

  @UiThread
  public FamilyMemberSettingActivity_ViewBinding(FamilyMemberSettingActivity target) {
    // Binds against the window's decor view, so the content layout must already be set or the
    // required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FamilyMemberSettingActivity_ViewBinding(final FamilyMemberSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the source view. The quoted text names the
    // field and method for that failure's message.
    view = Utils.findRequiredView(source, R.id.duration_layout, "field 'durationLayout' and method 'ToDurationSetting'");
    target.durationLayout = Utils.castView(view, R.id.duration_layout, "field 'durationLayout'", DeviceSetItemTextValueLayout.class);
    view2131296700 = view;
    // The debounced listener drops a click that arrives while an earlier one is still pending, so
    // a quick double tap triggers the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ToDurationSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.password_layout, "field 'passwordLayout' and method 'ToPasswordSetting'");
    target.passwordLayout = Utils.castView(view, R.id.password_layout, "field 'passwordLayout'", DeviceSetItemTextValueLayout.class);
    view2131297323 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ToPasswordSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.fingerprint_layout, "field 'fingerprintLayout' and method 'fingerSetting'");
    target.fingerprintLayout = Utils.castView(view, R.id.fingerprint_layout, "field 'fingerprintLayout'", DeviceSetItemTextValueLayout.class);
    view2131296796 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fingerSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.card_layout, "field 'cardLayout' and method 'cardSetting'");
    target.cardLayout = Utils.castView(view, R.id.card_layout, "field 'cardLayout'", DeviceSetItemTextValueLayout.class);
    view2131296442 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cardSetting();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyMemberSettingActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.durationLayout = null;
    target.passwordLayout = null;
    target.fingerprintLayout = null;
    target.cardLayout = null;

    // Listeners are removed before the references are dropped, so the views no longer point back
    // at the activity.
    view2131296700.setOnClickListener(null);
    view2131296700 = null;
    view2131297323.setOnClickListener(null);
    view2131297323 = null;
    view2131296796.setOnClickListener(null);
    view2131296796 = null;
    view2131296442.setOnClickListener(null);
    view2131296442 = null;
  }
}

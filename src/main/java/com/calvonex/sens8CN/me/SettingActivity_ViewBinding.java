/*
 * Binds SettingActivity to its layout: the constructor looks up each required view by id, stores
 * the three item layouts in the activity's fields, and gives every clickable view a debouncing
 * listener that calls the matching handler, with log_out and logout_layout both calling logOut. A
 * reference to each clicked view is kept so unbind can remove the listeners and drop the
 * references. unbind works once and throws on a second call.
 */
package com.calvonex.sens8CN.me;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemTextValueLayout;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind runs; its null value marks the bindings as cleared.
   */
  private SettingActivity target;

  private View tempUnitView;
  private View emergencyPhoneNumView;
  private View trusteeshipView;
  private View tagsLayoutView;
  private View logOutView;
  private View logoutLayoutView;
  private View accountView;
  private View profileEditView;

  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the root to search, so the content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method for that error message; castView then checks the type against
    // DeviceSetItemTextValueLayout.
    view = Utils.findRequiredView(source, R.id.setting_temp_unit, "field 'mTempUnitLayout' and method 'tempUnitClick'");
    target.mTempUnitLayout = Utils.castView(view, R.id.setting_temp_unit, "field 'mTempUnitLayout'", DeviceSetItemTextValueLayout.class);
    tempUnitView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not run the handler
    // twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tempUnitClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.emergency_phonenum_layout, "field 'emergencyTelNumLayout' and method 'toPhoneNumSetting'");
    target.emergencyTelNumLayout = Utils.castView(view, R.id.emergency_phonenum_layout, "field 'emergencyTelNumLayout'", DeviceSetItemTextValueLayout.class);
    emergencyPhoneNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPhoneNumSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.device_trusteeship_layout, "field 'trusteeshipLayout' and method 'toTrusteeshipActivity'");
    target.trusteeshipLayout = Utils.castView(view, R.id.device_trusteeship_layout, "field 'trusteeshipLayout'", DeviceSetItemTextValueLayout.class);
    trusteeshipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toTrusteeshipActivity();
      }
    });
    // This view and the ones after it only carry a click handler and are not stored on the
    // activity.
    view = Utils.findRequiredView(source, R.id.tags_layout, "method 'tagsLayout'");
    tagsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tagsLayout();
      }
    });
    // Two separate views route to the same logOut handler, each with its own listener field.
    view = Utils.findRequiredView(source, R.id.log_out, "method 'logOut'");
    logOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logOut();
      }
    });
    view = Utils.findRequiredView(source, R.id.logout_layout, "method 'logOut'");
    logoutLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logOut();
      }
    });
    view = Utils.findRequiredView(source, R.id.me_account, "method 'accountClick'");
    accountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.accountClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_edit, "method 'profileEdit'");
    profileEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.profileEdit();
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // The target is cleared before anything else, so a second unbind fails here instead of
    // touching views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields and each listener releases references to the view tree after
    // unbinding.
    target.mTempUnitLayout = null;
    target.emergencyTelNumLayout = null;
    target.trusteeshipLayout = null;

    tempUnitView.setOnClickListener(null);
    tempUnitView = null;
    emergencyPhoneNumView.setOnClickListener(null);
    emergencyPhoneNumView = null;
    trusteeshipView.setOnClickListener(null);
    trusteeshipView = null;
    tagsLayoutView.setOnClickListener(null);
    tagsLayoutView = null;
    logOutView.setOnClickListener(null);
    logOutView = null;
    logoutLayoutView.setOnClickListener(null);
    logoutLayoutView = null;
    accountView.setOnClickListener(null);
    accountView = null;
    profileEditView.setOnClickListener(null);
    profileEditView = null;
  }
}

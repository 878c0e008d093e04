/*
 * Binds DuolinLockSettingActivity to its layout: four settings rows go into the activity's fields,
 * and five tappable views (the name, member, password and remove rows and the copy button) call
 * the matching activity methods through debounced listeners. Every lookup is required, so a
 * missing id fails during construction with the quoted field or method name. Each tappable view is
 * kept in its own field only so that unbind can detach its listener.
 */
package com.calvonex.sens8CN.device.duolin;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemTextValueLayout;

public class DuolinLockSettingActivity_ViewBinding implements Unbinder {
  private DuolinLockSettingActivity target;

  private View deviceNameClickView;

  private View deviceMenberClickView;

  private View devicePasswordClickView;

  private View deviceRemoveClickView;

  private View copyBtnClickView;

  /**
   * Searches from the window's decor view, so setContentView must have run before binding.
   */
  public DuolinLockSettingActivity_ViewBinding(DuolinLockSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DuolinLockSettingActivity_ViewBinding(final DuolinLockSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // The id row is bound for display only and has no click handler.
    target.deviceIdLayout = Utils.findRequiredViewAsType(source, R.id.device_id, "field 'deviceIdLayout'", DeviceSetItemTextValueLayout.class);
    view = Utils.findRequiredView(source, R.id.device_name, "field 'deviceNameLayout' and method 'UpdateDeviceName'");
    target.deviceNameLayout = Utils.castView(view, R.id.device_name, "field 'deviceNameLayout'", DeviceSetItemTextValueLayout.class);
    deviceNameClickView = view;
    // The listener ignores taps that follow too closely, so UpdateDeviceName runs once per burst
    // of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.UpdateDeviceName();
      }
    });
    view = Utils.findRequiredView(source, R.id.device_menber, "field 'deviceMenberLayout' and method 'DeviceMemberSetting'");
    target.deviceMenberLayout = Utils.castView(view, R.id.device_menber, "field 'deviceMenberLayout'", DeviceSetItemTextValueLayout.class);
    deviceMenberClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.DeviceMemberSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.device_password, "field 'devicePasswordLayout' and method 'alarmPwdSetting'");
    target.devicePasswordLayout = Utils.castView(view, R.id.device_password, "field 'devicePasswordLayout'", DeviceSetItemTextValueLayout.class);
    devicePasswordClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.alarmPwdSetting();
      }
    });
    // The remove row and the copy button get listeners but no activity field, so only their click
    // views are held.
    view = Utils.findRequiredView(source, R.id.device_remove, "method 'DeleteDevice'");
    deviceRemoveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.DeleteDevice();
      }
    });
    view = Utils.findRequiredView(source, R.id.copy_btn, "method 'copySN'");
    copyBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.copySN();
      }
    });
  }

  @Override
  public void unbind() {
    DuolinLockSettingActivity target = this.target;
    // Unbinding twice throws, because target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view fields first and then detaches every stored listener, so neither
    // side keeps references to the other after unbind.
    target.deviceIdLayout = null;
    target.deviceNameLayout = null;
    target.deviceMenberLayout = null;
    target.devicePasswordLayout = null;

    deviceNameClickView.setOnClickListener(null);
    deviceNameClickView = null;
    deviceMenberClickView.setOnClickListener(null);
    deviceMenberClickView = null;
    devicePasswordClickView.setOnClickListener(null);
    devicePasswordClickView = null;
    deviceRemoveClickView.setOnClickListener(null);
    deviceRemoveClickView = null;
    copyBtnClickView.setOnClickListener(null);
    copyBtnClickView = null;
  }
}

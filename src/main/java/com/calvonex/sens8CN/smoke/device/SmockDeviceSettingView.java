/*
 * Callbacks the device-settings presenter uses to report delete, rename and permission results and
 * to show or hide loading, alongside the toastMessage method inherited from BaseMvpView.
 */
package com.calvonex.sens8CN.smoke.device;

import com.calvonex.sens8CN.base.BaseMvpView;
import com.calvonex.sens8CN.entity.DevicePermissionModel;

public interface SmockDeviceSettingView extends BaseMvpView {

    void onDeleteDeviceSuccess();
    void UpdateDeviceNameSuccess();
    void UpdateDeviceNameFailed();
    void SetDevicePremission(DevicePermissionModel devicePermissionModel);
    void ShowLoading();
    void DismissLoading();
}

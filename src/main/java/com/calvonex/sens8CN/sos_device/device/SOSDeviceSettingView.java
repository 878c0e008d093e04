/*
 * Callbacks the presenter uses to deliver device permissions, toggle the loading indicator, and
 * report rename and deletion results to the screen.
 */
package com.calvonex.sens8CN.sos_device.device;

import com.calvonex.sens8CN.base.BaseMvpView;
import com.calvonex.sens8CN.entity.DevicePermissionModel;

public interface SOSDeviceSettingView extends BaseMvpView {
    void SetDevicePremission(DevicePermissionModel devicePermissionModel);

    void ShowLoading();

    void DismissLoading();

    void UpdateDeviceNameSuccess();

    void UpdateDeviceNameFailed();

    void onDeleteDeviceSuccess();
}

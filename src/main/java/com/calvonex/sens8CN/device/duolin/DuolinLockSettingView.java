/*
 * Callbacks the settings presenter uses to report delete and rename results, either success or an
 * error message.
 */
package com.calvonex.sens8CN.device.duolin;

import com.calvonex.sens8CN.base.BaseMvpView;

public interface DuolinLockSettingView extends BaseMvpView {
    void DeleteSuccess();
    void DeleteError(String errorMsg);
    void UpdateDeviceNameSuccess();
    void UpdateDeviceNameError(String errorMsg);
}

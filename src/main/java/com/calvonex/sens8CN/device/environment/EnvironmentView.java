/*
 * Callbacks from EnvironmentPresenter: the configuration loaded or failed, and which key's
 * alarm-setting or data push timed out.
 */
package com.calvonex.sens8CN.device.environment;

import com.calvonex.sens8CN.base.BaseMvpView;
import com.calvonex.sens8CN.device.light.LightInfoModel;

public interface EnvironmentView extends BaseMvpView {

    void getDeviceInfoError(String error);

    void GetDeviceConfInfo(LightInfoModel model);

    void AlarmOptionWebSocketTimeOut(String key);

    void EnvironmentContentWebSocketTimeOut(String key);

}

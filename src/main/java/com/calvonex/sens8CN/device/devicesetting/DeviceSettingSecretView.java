/*
 * Lists the callbacks DeviceSettingSecretPresenter makes on its screen: two timeouts, a config
 * result and an error message.
 */
package com.calvonex.sens8CN.device.devicesetting;

import com.calvonex.sens8CN.base.BaseMvpView;
import com.calvonex.sens8CN.device.light.LightInfoModel;

public interface DeviceSettingSecretView extends BaseMvpView {
    void StatuLightWedSocketTimeOut();
    void CameraCloseWebSocketTimeOut();
    void GetDeviceConfInfo(LightInfoModel infoModel);
    void getDeviceInfoError(String errmessage);
}

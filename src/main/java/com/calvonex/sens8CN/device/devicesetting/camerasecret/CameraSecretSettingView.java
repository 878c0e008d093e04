/*
 * Callbacks the presenter invokes when a switch or level change gets no reply in time.
 */
package com.calvonex.sens8CN.device.devicesetting.camerasecret;

import com.calvonex.sens8CN.base.BaseMvpView;

public interface CameraSecretSettingView extends BaseMvpView {
    void CameraSwitchWedSocketTimeOut();
    void CameraVagueLevelWebSocketTimeOutcheck();
}

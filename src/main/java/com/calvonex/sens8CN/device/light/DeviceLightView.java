/*
 * Callbacks the presenter uses to deliver loaded light settings and send timeouts.
 */
package com.calvonex.sens8CN.device.light;

import com.calvonex.sens8CN.base.BaseMvpView;

public interface DeviceLightView extends BaseMvpView {
    public void GetLightInfo(LightInfoModel model);

    public void WebSocketTimeOut();
}

/*
 * Single callback through which the test presenter delivers fetched light info.
 */
package com.calvonex.sens8CN.device.deviceinfo.motionzone;

import com.calvonex.sens8CN.base.BaseMvpView;
import com.calvonex.sens8CN.device.light.LightInfoModel;

public interface MotionTestView extends BaseMvpView {
    public void GetLightInfo(LightInfoModel bind);
}

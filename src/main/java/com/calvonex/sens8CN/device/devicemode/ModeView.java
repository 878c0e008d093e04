/*
 * Callbacks the mode presenter uses to report to the screen: the loaded mode, the shadow motion
 * settings, the light info, and the two ten-second overtime signals.
 */
package com.calvonex.sens8CN.device.devicemode;

import com.calvonex.sens8CN.base.BaseMvpView;
import com.calvonex.sens8CN.device.light.LightInfoModel;
import com.calvonex.sens8CN.http.model.SafeModeModel;
import com.calvonex.sens8CN.http.model.ShadowModel;

public interface ModeView extends BaseMvpView {

    void onSetModeOverTime();

    void onModeLoad(SafeModeModel mode);

    void onSetHWOverTime();

    void onMotionLoad(ShadowModel shadowModel);

    void GetMotionSensitivityInfo(LightInfoModel MotionSensitivity);

}

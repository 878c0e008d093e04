/*
 * Screen contract for the function activity, adding nothing to BaseMvpView.
 */
package com.calvonex.sens8CN.device.devicesetting;

import com.calvonex.sens8CN.base.BaseMvpView;

public interface DeviceSettingFunctionView extends BaseMvpView {
}

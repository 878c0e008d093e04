/*
 * View contract that adds no methods beyond those of BaseMvpView.
 */
package com.calvonex.sens8CN.device;

import com.calvonex.sens8CN.base.BaseMvpView;

public interface CheckDeviceView extends BaseMvpView {

}

/*
 * View contract for the reset step; it adds no methods to BaseMvpView.
 */
package com.calvonex.sens8CN.device;

import com.calvonex.sens8CN.base.BaseMvpView;

public interface ResetDeviceView extends BaseMvpView {
}

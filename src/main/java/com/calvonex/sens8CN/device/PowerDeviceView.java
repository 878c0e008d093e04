/*
 * View contract for the power step; it adds nothing to BaseMvpView.
 */
package com.calvonex.sens8CN.device;

import com.calvonex.sens8CN.base.BaseMvpView;

public interface PowerDeviceView extends BaseMvpView {
}

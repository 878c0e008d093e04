/*
 * View contract for the preparation step, adding nothing to BaseMvpView.
 */
package com.calvonex.sens8CN.device;

import com.calvonex.sens8CN.base.BaseMvpView;

public interface PrepareConnectDeviceView extends BaseMvpView {
}

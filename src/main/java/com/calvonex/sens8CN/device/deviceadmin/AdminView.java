/*
 * View contract for AdminActivity, declaring no methods beyond those of BaseMvpView.
 */
package com.calvonex.sens8CN.device.deviceadmin;

import com.calvonex.sens8CN.base.BaseMvpView;

public interface AdminView extends BaseMvpView {
}

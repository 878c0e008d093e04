/*
 * View contract for SleepPresenter; declares nothing beyond BaseMvpView.
 */
package com.calvonex.sens8CN.device.deviceinfo.sleep;

import com.calvonex.sens8CN.base.BaseMvpView;

public interface SleepView extends BaseMvpView {
}

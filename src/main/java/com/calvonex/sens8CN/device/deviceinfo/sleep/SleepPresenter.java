/*
 * Presenter for SleepView with no behaviour beyond BaseRxPresenter.
 */
package com.calvonex.sens8CN.device.deviceinfo.sleep;

import com.calvonex.sens8CN.base.BaseRxPresenter;

public class SleepPresenter extends BaseRxPresenter<SleepView> {
}

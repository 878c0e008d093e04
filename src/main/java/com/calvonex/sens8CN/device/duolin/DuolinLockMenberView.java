/*
 * View contract for the lock member screen, adding nothing to BaseMvpView.
 */
package com.calvonex.sens8CN.device.duolin;

import com.calvonex.sens8CN.base.BaseMvpView;

public interface DuolinLockMenberView extends BaseMvpView {
}

/*
 * Presenter for the lock member view with no logic beyond BaseRxPresenter's.
 */
package com.calvonex.sens8CN.device.duolin;

import com.calvonex.sens8CN.base.BaseRxPresenter;

public class DuolinLockMenberPresenter extends BaseRxPresenter<DuolinLockMenberView> {
}

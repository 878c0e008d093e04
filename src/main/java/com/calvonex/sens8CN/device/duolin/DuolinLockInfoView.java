/*
 * Callbacks through which DuolinLockInfoPresenter delivers the lock-state reply and the
 * latest-event reply to the screen.
 */
package com.calvonex.sens8CN.device.duolin;

import com.calvonex.sens8CN.base.BaseMvpView;
import com.calvonex.sens8CN.http.model.LockStateModel;

public interface DuolinLockInfoView extends BaseMvpView {

    void handleLockState(LockStateModel model);

    void ShowFirstEvent(LockEventModel model);

}

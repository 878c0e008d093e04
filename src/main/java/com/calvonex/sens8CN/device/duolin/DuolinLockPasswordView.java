/*
 * View contract that receives a fetched LockPasswordModel and a callback when posting a temporary
 * password succeeds.
 */
package com.calvonex.sens8CN.device.duolin;

import com.calvonex.sens8CN.base.BaseMvpView;
import com.calvonex.sens8CN.http.model.LockPasswordModel;

public interface DuolinLockPasswordView extends BaseMvpView {
    void getTempPasswords(LockPasswordModel passwordModel);
    void postTempPasswordSuccess();
}

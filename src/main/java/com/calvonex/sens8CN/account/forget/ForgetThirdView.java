/*
 * Callbacks reporting whether the new password was accepted.
 */
package com.calvonex.sens8CN.account.forget;

import com.calvonex.sens8CN.base.BaseMvpView;

public interface ForgetThirdView extends BaseMvpView {

    void onPwdResetSuccessful();

    void onPwdResetFailed();

}

/*
 * Callbacks reporting whether the recovery code was accepted, with failure text.
 */
package com.calvonex.sens8CN.account.forget;

import com.calvonex.sens8CN.base.BaseMvpView;

public interface ForgetSecondView extends BaseMvpView {

    void onCodeVerifySuccessful();

    void onCodeVerifyFailed(String message);

}

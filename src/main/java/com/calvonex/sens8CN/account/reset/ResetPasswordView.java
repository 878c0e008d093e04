/*
 * Adds the password-change success callback to the base MVP view.
 */
package com.calvonex.sens8CN.account.reset;

import com.calvonex.sens8CN.base.BaseMvpView;

public interface ResetPasswordView extends BaseMvpView {
    public void onChangePwdSuccess();
}

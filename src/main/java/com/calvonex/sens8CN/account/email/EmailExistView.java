/*
 * Callback the third-party login presenter uses to report a completed login.
 */
package com.calvonex.sens8CN.account.email;

import com.calvonex.sens8CN.base.BaseMvpView;

public interface EmailExistView extends BaseMvpView{
    public void loginSuccessful();
}

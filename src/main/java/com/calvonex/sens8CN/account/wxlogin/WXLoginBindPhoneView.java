/*
 * Callback through which the bind-phone presenter reports a completed login.
 */
package com.calvonex.sens8CN.account.wxlogin;

import com.calvonex.sens8CN.base.BaseMvpView;

public interface WXLoginBindPhoneView extends BaseMvpView {

    void loginSuccessful();

}

/*
 * Callbacks LoginPresenter uses to report login, registration, SMS and email-verification results,
 * plus countdown ticks, back to the screen.
 */
package com.calvonex.sens8CN.account.login;

import com.calvonex.sens8CN.base.BaseMvpView;

public interface LoginView extends BaseMvpView {
    void wxNeedBind();
    /**
     * isWeChart is true only for the WeChat login path.
     */
    void loginSuccessful(boolean isWeChart, boolean isNewUser);

    void phoneRegForSmsSuccess();

    void phoneRegForSmsFailed(String error);

    void phoneRegAuthSmsSuccess();

    void phoneRegAuthSmsFailed(String error);

    void registerByPhoneSuccess();

    void registerByPhoneFailed();

    void verifyEmailSuccessful();

    void registerFailed(String error);

    void loginFailed(int errorCode, String errorMsg);

    /**
     * Receives the seconds left, from 59 down to 1.
     */
    void vertifyTime(int vertifyTimeCount);

    void vertifyTimeEnd();

    void onVertifyThirdPartSuccessful();

    void onGoAddEmail();

    @Override
    void dissProgressDialog();
}

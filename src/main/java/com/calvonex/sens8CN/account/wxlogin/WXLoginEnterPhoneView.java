package com.calvonex.sens8CN.account.wxlogin;

import com.calvonex.sens8CN.base.BaseMvpView;

/**
 * Callbacks from WXLoginEnterPhonePresenter back to the phone entry step of the WeChat login.
 */
public interface WXLoginEnterPhoneView extends BaseMvpView {

    /**
     * Seconds left in the code countdown, once a second from 59 down to 1.
     */
    void vertifyTime(int time);

    void vertifyTimeEnd();

    /**
     * The phone is already registered (21002) or already bound to another WeChat (21003); the
     * bind screen asks the user to confirm.
     */
    void phoneHasDone(int typeCode);

    void loginFailed(int code, String msg);

    /**
     * Called only after the login data is stored.
     */
    void loginSuccessful();
}

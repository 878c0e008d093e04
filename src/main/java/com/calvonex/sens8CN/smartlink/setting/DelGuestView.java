/*
 * Callbacks that DelGuestPresenter uses to report whether removing a guest succeeded or failed.
 */
package com.calvonex.sens8CN.smartlink.setting;

import com.calvonex.sens8CN.base.BaseMvpView;

public interface DelGuestView extends BaseMvpView {

    void DeleteGuestSuccess();

    void DeleteGuestFailed();
}

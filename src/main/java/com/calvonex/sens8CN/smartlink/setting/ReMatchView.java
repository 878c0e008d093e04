/*
 * Callbacks ReMatchPresenter uses to report whether pairing succeeded or gave up.
 */
package com.calvonex.sens8CN.smartlink.setting;

import com.calvonex.sens8CN.base.BaseMvpView;

public interface ReMatchView extends BaseMvpView {
    void matchSuccess();
    void matchFail();
}

package com.calvonex.sens8CN.account.profile.gender;

import com.calvonex.sens8CN.base.BaseMvpView;

/**
 * Callbacks through which GenderPresenter reports the result of a gender save.
 */
public interface GenderView extends BaseMvpView {
    void saveSuccess();
    void saveError(String msg);
}

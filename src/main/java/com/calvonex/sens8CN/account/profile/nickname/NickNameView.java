/*
 * Callbacks the nickname presenter uses to report a failed or successful save.
 */
package com.calvonex.sens8CN.account.profile.nickname;

import com.calvonex.sens8CN.base.BaseMvpView;

public interface NickNameView extends BaseMvpView {
    void saveError(String errorMessage);
    void saveSuccess();
}

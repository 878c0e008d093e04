/*
 * Callbacks SettingPresenter uses to report logout and temperature-unit update results to the
 * settings screen.
 */
package com.calvonex.sens8CN.me;

import com.calvonex.sens8CN.base.BaseMvpView;
import com.calvonex.sens8CN.http.model.UserInfoModel;

public interface SettingView extends BaseMvpView {

    void logOutSuccess();

    void updateUserInfoTempSuccess();

    void updateUserInfoTempFail(UserInfoModel userInfoModel);
}

/*
 * Callbacks MePresenter uses to hand profile, logout and share-link results to the me screen.
 */
package com.calvonex.sens8CN.me;

import com.calvonex.sens8CN.base.BaseMvpView;
import com.calvonex.sens8CN.http.model.UserInfoModel;

public interface MeView extends BaseMvpView {


    void updateUserInfo(UserInfoModel userInfoModel);

    void logOutSuccess();

    void GetShareModel(ShareUrlModel model);
}

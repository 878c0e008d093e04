/*
 * Callbacks the presenter calls on the profile screen when logout, avatar upload or profile fetch
 * finishes.
 */
package com.calvonex.sens8CN.account.profile;

import com.calvonex.sens8CN.base.BaseMvpView;
import com.calvonex.sens8CN.http.model.UserInfoModel;

public interface ProfileView extends BaseMvpView {
    void logOutSuccess();
    void uploadPersonPhotoSuccess(String url);
    void getUserProfileByHttp(UserInfoModel userInfoModel);
}

/*
 * Callbacks the set-password presenter uses to report success with the response data, or failure
 * as text or as a string resource id.
 */
package com.calvonex.sens8CN.device.duolin;

import com.calvonex.sens8CN.base.BaseMvpView;

public interface MemberSetPasswordView extends BaseMvpView {

    void SetPasswordSuccess(LockMemberPwdResponseModel.DataBean password);

    void SetPasswordError(String error);


    void SetPasswordError(int keyId);

}

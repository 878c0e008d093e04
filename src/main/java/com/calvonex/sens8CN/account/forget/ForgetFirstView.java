/*
 * Callbacks the reset presenter uses after requesting a code by mail or SMS.
 */
package com.calvonex.sens8CN.account.forget;

import com.calvonex.sens8CN.base.BaseMvpView;

public interface ForgetFirstView extends BaseMvpView {

  void onSendEmailSuccessful();

  void onSendEmailFailed(String msg);
}

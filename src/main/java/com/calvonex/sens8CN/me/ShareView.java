package com.calvonex.sens8CN.me;

import com.calvonex.sens8CN.base.BaseMvpView;
import com.calvonex.sens8CN.http.model.InviteMailModel;

/**
 * What SharePresenter tells the share screen: the invitation went to a user of the app, or the
 * account has none yet and the invitation template came for the user to send.
 */
public interface ShareView extends BaseMvpView {

    /**
     * toEmail is the account as the user typed it (an e-mail address or a phone number).
     */
    void onSharedSuccess(String toEmail);

    void onGetEmailTemp(String email, InviteMailModel model);

    /**
     * The SMS template uses the model's mailContent only.
     */
    void onGetPhoneTemp(String phoneNo, InviteMailModel model);
}

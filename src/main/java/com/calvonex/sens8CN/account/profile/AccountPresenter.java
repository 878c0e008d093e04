/*
 * Gives the account screen the logged-in user's info by passing the call through to the
 * AccountManager it was built with; it keeps no state of its own.
 */
package com.calvonex.sens8CN.account.profile;

import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.model.UserInfoModel;
import com.calvonex.sens8CN.logic.AccountManager;

public class AccountPresenter extends BaseRxPresenter<AccountView> {
    private AccountManager accountManager;

    public AccountPresenter(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    public UserInfoModel getUserInfoModel(){
        return accountManager.getLoginUserInfo();
    }
}

/*
 * Sends a password change request through the account manager and reports to ResetPasswordView. An
 * error response with a code shows its detail message as a toast. A successful empty-body response
 * calls onChangePwdSuccess. Both reach the view only while one is attached.
 */
package com.calvonex.sens8CN.account.reset;

import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.logic.AccountManager;

import retrofit2.converter.gson.NoBodyEntity;

public class ResetPasswordPresenter extends BaseRxPresenter<ResetPasswordView> {

    private AccountManager accountManager;
    public ResetPasswordPresenter(AccountManager manager) {
        this.accountManager = manager;
    }

    public void changePwd(String oPwd, String nPwd) {
        accountManager.changePassword(oPwd, nPwd).subscribe(new RxHttpSubscriber<NoBodyEntity>() {
            @Override
            public void onError(Throwable throwable) {
                // A thrown error gets only the RxHttpSubscriber default handling, and nothing is
                // passed to the view.
                super.onError(throwable);
            }

            @Override
            public void onError(int code, String detailMessage) {
                super.onError(code, detailMessage);
                if(isViewAttached()) {
                    getView().toastMessage(detailMessage);
                }
            }

            @Override
            public void onNext(NoBodyEntity noBodyEntity) {
                super.onNext(noBodyEntity);
                if(isViewAttached()) {
                    getView().onChangePwdSuccess();
                }
            }
        });
    }
}

/*
 * Submits the new password in the last recovery step and reports the result to a ForgetThirdView.
 * changePwd and phoneforgetPwdchange differ only in which AccountManager request they call. Each
 * passes an Action0 that opens the progress dialog and a subscriber that closes it in onCompleted.
 * On a value the subscriber calls onPwdResetSuccessful, and on any error onPwdResetFailed.
 */
package com.calvonex.sens8CN.account.forget;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.logic.AccountManager;

import retrofit2.converter.gson.NoBodyEntity;

import rx.functions.Action0;

public class ForgetThirdPresenter extends BaseRxPresenter<ForgetThirdView> {

    private static final String TAG = ForgetThirdPresenter.class.getSimpleName();
    private AccountManager accountManager;

    public ForgetThirdPresenter(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    /**
     * 邮箱 forgetPwd change
     *
     * @param code  代码
     * @param pwd   密码
     * @param email 国际版邮箱
     */
    public void changePwd(String code, String pwd, String email) {
        addSubscription(accountManager.changePwd(code, pwd, email, new Action0() {
            @Override
            public void call() {
                getView().showProgressDialog(R.string.dialog_progress_content, false);
            }
        }, new RxHttpSubscriber<NoBodyEntity>() {

            @Override
            public void onCompleted() {
                getView().dissProgressDialog();
            }

            @Override
            public void onNext(NoBodyEntity entity) {
                super.onNext(entity);
                getView().onPwdResetSuccessful();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().onPwdResetFailed();
            }
        }));
    }


    /**
     * 电话 forgetPwd change
     *
     * @param code  代码
     * @param pwd   密码
     * @param email 电话
     */
    public void phoneforgetPwdchange(String code, String pwd, String email) {
        // Same flow as changePwd; only the AccountManager request differs.
        addSubscription(accountManager.phoneforgetPwdchange(code, pwd, email, new Action0() {
            @Override
            public void call() {
                getView().showProgressDialog(R.string.dialog_progress_content, false);
            }
        }, new RxHttpSubscriber<NoBodyEntity>() {

            @Override
            public void onCompleted() {
                getView().dissProgressDialog();
            }

            @Override
            public void onNext(NoBodyEntity entity) {
                super.onNext(entity);
                getView().onPwdResetSuccessful();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().onPwdResetFailed();
            }
        }));
    }


}

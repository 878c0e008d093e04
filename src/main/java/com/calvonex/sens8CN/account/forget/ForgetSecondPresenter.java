/*
 * Handles the second step of password recovery: it sends the entered value to AccountManager for
 * checking and reports the outcome to a ForgetSecondView. verifyCode gives the manager an Action0
 * that opens the progress dialog, plus a subscriber whose onCompleted closes it.
 * phoneforgetPwdVerifyCode subscribes straight to the observable the manager returns and shows no
 * dialog. Both register their request through addSubscription, send success to
 * onCodeVerifySuccessful, and send a coded error to onCodeVerifyFailed with its message.
 */
package com.calvonex.sens8CN.account.forget;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.logic.AccountManager;
import com.calvonex.sens8CN.util.UtilSens8;

import retrofit2.converter.gson.NoBodyEntity;

import rx.functions.Action0;

public class ForgetSecondPresenter extends BaseRxPresenter<ForgetSecondView> {

    private static final String TAG = ForgetSecondPresenter.class.getSimpleName();
    /**
     * Both requests go through this manager, which the presenter's creator supplies.
     */
    private AccountManager accountManager;

    public ForgetSecondPresenter(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    /**
     * 邮箱forget code验证
     *
     * @param email Email
     */
    public void verifyCode(String email) {

        // Stops with a toast when UtilSens8.isEmail accepts the value, so the request below runs
        // only for a value it rejects.
        if (UtilSens8.isEmail(email)) {
            getView().toastMessage(R.string.account_forget_pwd_enter_code);
            return;
        }

        // The Action0 is the hook the manager gets for showing progress: it opens the dialog, and
        // onCompleted below closes it.
        addSubscription(accountManager.forgetPwdVerifyCodeStep(email, new Action0() {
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
                getView().onCodeVerifySuccessful();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }


            @Override
            public void onError(int errorCode, String message) {
                super.onError(errorCode, message);
                // A coded error can arrive after the view has detached, so the callback is skipped
                // then; the text shown is the message RxHttpSubscriber passes in.
                if (isViewAttached()) {
                    getView().onCodeVerifyFailed(message);
                }

            }
        }));

    }

    /**
     * 手机forgetverifyCode
     *
     * @param email  email
     * @param resetCode resetCode
     */
    public void phoneforgetPwdVerifyCode(String email, String resetCode) {

        // Unlike verifyCode, this runs no input check and shows no progress dialog; the manager's
        // observable is subscribed here directly.
        addSubscription(accountManager.phoneforgetPwdVerifyCode(email, resetCode)
                .subscribe(new RxHttpSubscriber<NoBodyEntity>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNoDataError() {
                        super.onNoDataError();
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        super.onError(errorCode, message);
                        if (isViewAttached()) {
                            getView().onCodeVerifyFailed(message);
                        }

                    }

                    @Override
                    public void onNext(NoBodyEntity entity) {
                        super.onNext(entity);
                        // Guarded like the error path, so a result that arrives after detach never
                        // touches a missing view.
                        if (isViewAttached())
                            getView().onCodeVerifySuccessful();
                    }
                }));
    }

}

/*
 * Requests a password-reset verification code through AccountManager, either by e-mail with
 * sendMail or by SMS with phoneForgetForSms. Each request is registered through addSubscription.
 * Both paths call onSendEmailSuccessful when the response arrives and onSendEmailFailed with a
 * message on error. Only the mail path opens and closes a progress dialog.
 */
package com.calvonex.sens8CN.account.forget;

import android.text.TextUtils;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.logic.AccountManager;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.UtilSens8;

import retrofit2.converter.gson.NoBodyEntity;

import rx.functions.Action0;

public class ForgetFirstPresenter extends BaseRxPresenter<ForgetFirstView> {

    private static final String TAG = "ForgetFirstPresenter";
    private AccountManager accountManager;

    public ForgetFirstPresenter(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    /**
     * Returns false and toasts the matching message for an empty or malformed address. For
     * example, a blank string stops at the first check and never reaches isEmail.
     */
    private boolean checkFieldValue(String email){

        if (TextUtils.isEmpty(email)) {
            getView().toastMessage(R.string.sign_in_email_empty);
            return false;
        }
        if (!UtilSens8.isEmail(email)) {
            getView().toastMessage(R.string.toast_email_error);
            return false;
        }
        return true;
    }

    public void sendMail(String email){
        // forgetPwdMailStep takes the address, an action to run when the subscription starts, and
        // the subscriber. Here the start action opens the progress dialog.
        addSubscription(accountManager.forgetPwdMailStep(
                email,
                new Action0() {
                    @Override
                    public void call() {
                        getView().showProgressDialog(R.string.dialog_progress_content, false);
                    }
                }
                ,
                new RxHttpSubscriber<NoBodyEntity>(){
                    @Override
                    public void onCompleted() {
                        getView().dissProgressDialog();
                    }

                    @Override
                    public void onNext(NoBodyEntity noBodyEntity) {
                        super.onNext(noBodyEntity);
                        getView().onSendEmailSuccessful();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DebugLog.i( "errorPWD" + e.getMessage());
                        if (isViewAttached()){
                            // The server text "Illegal request" is replaced by the email_not_exit
                            // string. Any other message is passed through unchanged.
                            if("Illegal request".equals(e.getMessage())){
                                getView().onSendEmailFailed(SensApp.getContext().getString(R.string.email_not_exit));
                            }else {
                                getView().onSendEmailFailed(e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onNoDataError() {
                        // An empty response is reported with the generic dialog_fail string.
                        super.onNoDataError();
                        DebugLog.i( "errorPWD onNoDataError");
                        if (isViewAttached()){
                            getView().onSendEmailFailed(SensApp.get().getString(R.string.dialog_fail));
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Only the base handling runs for coded errors; this override does not
                        // notify the view.
                        super.onError(code, msg);
                    }
                }
        ));
    }


    /**
     * Used for the zh language. It shows no progress dialog, and on success it leads the fragment
     * into the same countdown and next step as the mail path.
     */
    public void phoneForgetForSms(String phone){
        addSubscription(accountManager.phoneForgetForSms(phone).subscribe(
                new RxHttpSubscriber<NoBodyEntity>(){
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (isViewAttached()) {
                            // Shows the raw error message, without the "Illegal request" mapping
                            // that sendMail applies.
                            getView().onSendEmailFailed(e.getMessage());
                        }
                    }

                    @Override
                    public void onNoDataError() {
                        super.onNoDataError();
                        if (isViewAttached()) {
                            getView().onSendEmailFailed(SensApp.get().getString(R.string.dialog_fail));
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                    }

                    @Override
                    public void onNext(NoBodyEntity result) {
                        super.onNext(result);
                        if (isViewAttached()) {
                            getView().onSendEmailSuccessful();
                        }
                    }
        }));
    }
}

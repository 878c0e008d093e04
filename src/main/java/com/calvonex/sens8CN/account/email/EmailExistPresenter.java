/*
 * Logs a user in through the third-party flow of AccountManager and tells EmailExistView when the
 * login has finished. A progress dialog opens when the subscription starts and closes when it
 * completes. A successful response first stores the login method in preferences. If needPush is
 * set, the current user's nickname and avatar are then sent through updateProfile before
 * loginSuccessful is called. Errors appear as toasts.
 */
package com.calvonex.sens8CN.account.email;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.http.model.LoginModel;
import com.calvonex.sens8CN.http.model.request.AuthEntity;
import com.calvonex.sens8CN.logic.AccountManager;
import com.calvonex.sens8CN.util.PrefUtil;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.converter.gson.NoBodyEntity;

/**
 * Every view call in the outer login subscriber is guarded by isViewAttached.
 */
public class EmailExistPresenter extends BaseRxPresenter<EmailExistView> {

    private AccountManager accountManager;

    public EmailExistPresenter(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    /**
     * Every argument except needPush goes straight to AccountManager.loginWithThirdNewFlow.
     * needPush only decides whether a profile update runs between the login response and
     * loginSuccessful.
     */
    public void loginWithThirdNewFlow(String validate, String unionId, String avatar, String email, String phone, String code, String userName, AuthEntity.BindingType bindingType,boolean needPush){
        addSubscription(accountManager
                .loginWithThirdNewFlow(validate, unionId, avatar,email,phone,code,userName,bindingType)
                .subscribe(new RxHttpSubscriber<LoginModel>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (isViewAttached()) {
                            getView().showProgressDialog(R.string.login_progress_msg, false);
                        }
                    }

                    @Override
                    public void onNext(LoginModel loginModel) {
                        super.onNext(loginModel);
                        if (isViewAttached()) {
                            // The login type is saved before any profile push, so it stays stored
                            // even if the later update fails.
                            PrefUtil.getInstance(SensApp.getContext()).setLoginType(loginModel.getMethod());
                            if (needPush) {
                                // push the third-party profile to the server before finishing login
                                JSONObject obj = new JSONObject();
                                try {
                                    // The nickname and avatar are read from the account manager's
                                    // login user after the login response arrives, then sent as
                                    // one JSON object.
                                    obj.put("nickName", accountManager.getLoginUserInfo().getNickName());
                                    obj.put("userAvatar", accountManager.getLoginUserInfo().getUserAvatar());
                                    accountManager.updateProfile(obj).subscribe(new RxHttpSubscriber<NoBodyEntity>() {
                                        @Override
                                        public void onNext(NoBodyEntity userInfoModelEntity) {
                                            super.onNext(userInfoModelEntity);
                                            // When needPush is set, loginSuccessful runs only
                                            // after the profile update succeeds. If the update
                                            // fails, its message is toasted and loginSuccessful is
                                            // not called.
                                            if (isViewAttached()) {
                                                getView().loginSuccessful();
                                            }
                                        }

                                        @Override
                                        public void onError(int code,String msg) {
                                            super.onError(code,msg);
                                            if (isViewAttached()) {
                                                getView().toastMessage(msg);
                                            }
                                        }
                                    });
                                } catch (JSONException e) {
                                    // If building the JSON fails, the exception is only printed,
                                    // and neither loginSuccessful nor a toast follows.
                                    e.printStackTrace();
                                }
                            }else{
                                getView().loginSuccessful();
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        if (isViewAttached()) {
                            // Closes the progress dialog that onStart opened.
                            getView().dissProgressDialog();
                        }
                    }

                    @Override
                    public void onError(int code,String msg) {
                        // A login error shows the message it carries as a toast.
                        if (isViewAttached()){
                            getView().toastMessage(msg);
                        }
                    }
                }));
    }
}

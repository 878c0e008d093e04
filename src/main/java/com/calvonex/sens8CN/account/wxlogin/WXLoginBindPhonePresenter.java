/*
 * Runs the WeChat login for a phone number and updates the locally stored login state.
 * loginByWeChart subscribes to AccountManager.loginByWeChart. When a LoginModel arrives while a
 * view is attached, it compares the model's user id with the last stored id and starts
 * LoginOutLastWeimon for the old id if they differ. It then writes login time, phone, method and
 * user id to PrefUtil and calls loginSuccessful. LoginOutLastWeimon first fetches a token with
 * GetWeimobToken and then calls WeimobProvider.WeimobLoginOut for the old id; its failures are
 * only logged.
 */
package com.calvonex.sens8CN.account.wxlogin;

import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.http.model.LoginModel;
import com.calvonex.sens8CN.http.model.WechatUserInfo;
import com.calvonex.sens8CN.logic.AccountManager;
import com.calvonex.sens8CN.logic.WeimobProvider;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.PrefUtil;

import java.util.Map;

import rx.Subscriber;

public class WXLoginBindPhonePresenter extends BaseRxPresenter<WXLoginBindPhoneView> {

    private AccountManager accountManager;

    public WXLoginBindPhonePresenter(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    public void loginByWeChart(final String phone, String vertify, WechatUserInfo wechatUserInfo) {
        RxHttpSubscriber<LoginModel> subscriber = new RxHttpSubscriber<LoginModel>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                DebugLog.d("login by we chart error : " + e.toString());
            }

            @Override
            public void onNoDataError() {
                super.onNoDataError();
                DebugLog.d("login by we chart no data error");
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                DebugLog.d("login by we chart error code : " + code);
            }

            @Override
            public void onNext(LoginModel loginModel) {
                super.onNext(loginModel);
                DebugLog.d("login by we chart get model");
                // Without an attached view nothing is stored and no navigation happens, so a login
                // that finishes after the screen is gone leaves the preferences unchanged.
                if (isViewAttached()) {

                    // 判断是否更换了微信用户，是则注销前一个微信用户登录的威盟账号
                    int oldUID = PrefUtil.getInstance(SensApp.getContext()).GetWeimobLastId();
                    // The id is narrowed to int to compare with the stored int. For example, a
                    // stored 42 and a new 57 trigger a logout for 42, while equal ids skip it.
                    int newUID = (int) loginModel.getUserId();
                    if (newUID != oldUID) {
                        // The logout runs in its own subscription and is not awaited; the
                        // preferences below are overwritten right away.
                        LoginOutLastWeimon(oldUID);
                    }

                    // Login time is stored in whole seconds: 12345678 ms becomes 12345.
                    PrefUtil.getInstance(SensApp.getContext()).setLoginTime(System.currentTimeMillis() / 1000);
                    // The phone number, not the numeric user id, is what gets stored as the
                    // logged-in UID.
                    PrefUtil.getInstance(SensApp.getContext()).setLoginedUID(phone);
                    PrefUtil.getInstance(SensApp.getContext()).setLoginType(loginModel.getMethod());
                    PrefUtil.getInstance(SensApp.getContext()).setUserid((int) loginModel.getUserId());

                    getView().loginSuccessful();
                }
            }
        };
        // The subscription is registered with BaseRxPresenter through addSubscription rather than
        // held in this class.
        addSubscription(accountManager.loginByWeChart(
                phone, vertify, wechatUserInfo, true).subscribe(subscriber));
    }

    private void LoginOutLastWeimon(final int oldUID) {
        Subscriber subscriber = new RxHttpSubscriber<Map<String, String>>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                DebugLog.e(String.format("Weimob loginout errorMsg %s ", e.getMessage()));
            }

            @Override
            public void onNoDataError() {
                super.onNoDataError();
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                DebugLog.e(String.format("Weimob loginout error code %d ; errorMsg %s ", code, message));
            }

            @Override
            public void onNext(final Map<String, String> stringStringMap) {
                super.onNext(stringStringMap);
                // The token is read from the access_token entry of the map from the first request,
                // so a missing entry passes null on. The inner Subscriber only logs, so a failed
                // logout does not affect the new login.
                WeimobProvider.get().WeimobLoginOut(stringStringMap.get("access_token"), String.valueOf(oldUID), new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        DebugLog.d("Weimob loginout error ---> " + e.getMessage());
                    }

                    @Override
                    public void onNext(String s) {
                        DebugLog.d("Weimob loginout result ---> " + s);
                    }
                });
            }
        };
        // The token is fetched first because the logout call needs the access token emitted here.
        addSubscription(accountManager.GetWeimobToken().subscribe(subscriber));
    }

}

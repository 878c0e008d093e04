/*
 * Drives the phone step of a WeChat sign-in through three separate flows: an SMS code request, a
 * resend countdown, and the login call. Network calls are passed to addSubscription. The countdown
 * keeps its own Subscriber in a field, so unVertifyTime can cancel it when a new countdown starts,
 * the SMS request fails, the count ends or the view detaches. Results reach the view only while it
 * is attached. A successful login may first fire a Weimob logout for the previous user, then
 * stores the login data in PrefUtil and tells the view.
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
import java.util.concurrent.TimeUnit;

import retrofit2.converter.gson.NoBodyEntity;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * First step of the WeChat login: sends the SMS code to the entered phone and logs in with the
 * phone, the code and the WeChat user. A phone that the server already knows (21002) or that is
 * bound to another WeChat (21003) goes on to the bind screen instead.
 */
public class WXLoginEnterPhonePresenter extends BaseRxPresenter<WXLoginEnterPhoneView> {

    /**
     * Supplies the login, SMS and Weimob token observables; set once in the constructor.
     */
    private AccountManager accountManager;

    /**
     * Subscriber of the running countdown, or null before the first one; it stays set after
     * unsubscribing.
     */
    private Subscriber<Object> vertifyTimeSubscribe;
    /**
     * Ticks left in the countdown; set to 60 by vertifyTime and counted down by each tick.
     */
    private int vertifyTimeCount;

    public WXLoginEnterPhonePresenter(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    /**
     * captchaType false: the server answers 21002 or 21003 instead of binding a known phone.
     */
    public void loginByWeChart(final String phone, String vertify, WechatUserInfo wechatUserInfo) {
        // phone is final because the anonymous onNext stores it as the logged-in UID.
        addSubscription(accountManager.loginByWeChart(phone, vertify, wechatUserInfo, false)
                .subscribe(new RxHttpSubscriber<LoginModel>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DebugLog.d("login by we chart error : " + e.toString());
                    }

                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);
                        DebugLog.d("login by we chart error code : " + code);
                        if (!isViewAttached()) {
                            return;
                        }
                        // These two codes are not reported as failures; phoneHasDone gets the code
                        // so the view can tell them apart.
                        if (code == 21002 || code == 21003) {
                            getView().phoneHasDone(code);
                        } else {
                            getView().loginFailed(code, message);
                        }
                    }

                    @Override
                    public void onNext(LoginModel loginModel) {
                        super.onNext(loginModel);
                        if (isViewAttached()) {
                            // A different user than the last one logs the last one out of Weimob.
                            int oldUID = PrefUtil.getInstance(SensApp.getContext()).GetWeimobLastId();
                            // getUserId is narrowed to int to match the int id kept in PrefUtil.
                            // The logout for oldUID is not waited on, and the login goes on either
                            // way.
                            if ((int) loginModel.getUserId() != oldUID) {
                                LoginOutLastWeimon(oldUID);
                            }
                            // The login time is stored in seconds (ms / 1000). The phone number,
                            // not the numeric id, is stored as the logged-in UID, and the view
                            // hears of success only after all four values are written.
                            PrefUtil.getInstance(SensApp.getContext()).setLoginTime(System.currentTimeMillis() / 1000);
                            PrefUtil.getInstance(SensApp.getContext()).setLoginedUID(phone);
                            PrefUtil.getInstance(SensApp.getContext()).setLoginType(loginModel.getMethod());
                            PrefUtil.getInstance(SensApp.getContext()).setUserid((int) loginModel.getUserId());
                            getView().loginSuccessful();
                        }
                    }
                }));
    }

    /**
     * Asks for the SMS code. A failed request ends the countdown at once.
     */
    public void getVertifyByHttp(String phone) {
        // Success needs no handling here: this method does not start the countdown, only
        // vertifyTime does.
        addSubscription(accountManager.phoneLoginForSms(phone, "SMS")
                .subscribe(new RxHttpSubscriber<NoBodyEntity>() {
                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);
                        if (isViewAttached()) {
                            getView().loginFailed(code, message);
                            getView().vertifyTimeEnd();
                        }
                        // Cancelled even when the view is gone, so no ticks keep running after a
                        // failed request.
                        unVertifyTime();
                    }
                }));
    }

    /**
     * 60 second countdown on the main thread, one tick a second.
     */
    public void vertifyTime() {
        // Stopping any previous countdown first keeps two intervals from decrementing the same
        // counter.
        unVertifyTime();
        vertifyTimeCount = 60;
        vertifyTimeSubscribe = new Subscriber<Object>() {
            @Override
            public void onCompleted() {
                if (isViewAttached()) {
                    getView().vertifyTimeEnd();
                }
                unVertifyTime();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object o) {
                // The interval never completes by itself, so onCompleted is called by hand at 0,
                // and its unVertifyTime stops further ticks.
                --vertifyTimeCount;
                if (vertifyTimeCount == 0) {
                    onCompleted();
                } else if (isViewAttached()) {
                    getView().vertifyTime(vertifyTimeCount);
                }
            }
        };
        // Initial delay 0: the first tick comes at once and shows 59, and the count hits 0 on the
        // sixtieth tick, about 59 seconds later. Ticks are observed on the main thread, where the
        // view is touched.
        Observable.interval(0, 1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(vertifyTimeSubscribe);
    }

    /**
     * Only unsubscribes; calling it again on an already cancelled subscriber does nothing more.
     */
    public void unVertifyTime() {
        if (vertifyTimeSubscribe != null) {
            vertifyTimeSubscribe.unsubscribe();
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // The countdown subscriber is never passed to addSubscription, so it is stopped here
        // explicitly.
        unVertifyTime();
    }

    /**
     * Two steps: fetch a Weimob token, then call WeimobLoginOut with its access_token and the old
     * id as a string. Failures in either step are only logged and never reach the view.
     */
    private void LoginOutLastWeimon(final int oldUID) {
        addSubscription(accountManager.GetWeimobToken().subscribe(new RxHttpSubscriber<Map<String, String>>() {
            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                DebugLog.e(String.format("Weimob loginout error code %d ; errorMsg %s ", code, message));
            }

            @Override
            public void onNext(Map<String, String> session) {
                super.onNext(session);
                WeimobProvider.get().WeimobLoginOut(session.get("access_token"), String.valueOf(oldUID), new Subscriber<String>() {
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
        }));
    }
}

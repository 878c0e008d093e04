/*
 * Drives the login and registration screens: each public method starts an AccountManager request,
 * adds it with addSubscription, and routes the response to LoginView callbacks. Every view call is
 * guarded by isViewAttached(). Successful logins write login time, login type, user id and, on
 * most paths, a login UID into PrefUtil before calling loginSuccessful. Email registration chains
 * into verifyEmail, which polls through the shared Handler and the verifyCount/verifyFlag pair
 * until verification succeeds or attempts run out. The SMS countdown is a separate interval
 * subscription kept in vertifyTimeSubscribe and stopped by unVertifyTime.
 */
package com.calvonex.sens8CN.account.login;

import android.os.Handler;
import android.text.TextUtils;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.analytics.AnalyticsManager;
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
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class LoginPresenter extends BaseRxPresenter<LoginView> {

    private static final String TAG = "LoginPresenter";

    private AccountManager accountManager;
    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that built the
     * presenter; verifyEmail's delayed retries run on that thread.
     */
    private Handler handler;

    /**
     * Must be constructed on a thread that has a Looper, because new Handler() without one throws.
     */
    public LoginPresenter(AccountManager accountManager) {
        this.accountManager = accountManager;
        handler = new Handler ();
    }

    /**
     * Only requests started after this call use the new manager; subscriptions already added keep
     * the observables built from the old one.
     */
    public void setAccountManager(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    /**
     * Sends empty phone and code together with the WeChat user info through the same
     * loginByWeChart request that loginByPhoneSMS uses.
     */
    public void loginByWeChart(WechatUserInfo wechatUserInfo ) {
        addSubscription(accountManager.loginByWeChart("","",wechatUserInfo, false)
            .subscribe(new RxHttpSubscriber<LoginModel>() {

                @Override
                public void onCompleted() {
                    super.onCompleted();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    DebugLog.d( "login by we chart error : " + e.toString());
                }

                @Override
                public void onNoDataError() {
                    super.onNoDataError();
                    DebugLog.d( "login by we chart no data error");
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    DebugLog.d( "login by we chart error code : " + errorCode);
                    // Error code 21001 is diverted to wxNeedBind and skips both the base error
                    // handling and loginFailed; every other code goes through the base handler and
                    // then loginFailed.
                    if (errorCode == 21001) {
                        if (isViewAttached()) {
                            getView().wxNeedBind();
                        }
                    } else {
                        super.onError(errorCode, errorMsg);
                        if (isViewAttached()) {
                            getView().loginFailed(errorCode, errorMsg);
                        }
                    }
                }

                @Override
                public void onNext(LoginModel loginModel) {
                    super.onNext(loginModel);
                    DebugLog.d( "login by we chart get model");
                    if (isViewAttached()) {
                        //check last userId
                        int lastid = PrefUtil.getInstance(SensApp.getContext()).GetWeimobLastId();
                        // The stored last id is compared with the new user id; when they differ,
                        // e.g. stored 7 and new 12, LoginOutLastWeimon(7) starts before the new
                        // user's data is saved and runs on its own, separate from this login.
                        if (((int) loginModel.getUserId()) != lastid) {  // change new account need to loginout the last account weimob token
                            LoginOutLastWeimon(lastid);
                        }
                        // Login time is stored in whole seconds, so 5,999 ms becomes 5 by integer
                        // division; this path stores an empty login UID, while the phone paths
                        // store the phone number.
                        PrefUtil.getInstance(SensApp.getContext()).setLoginTime(System.currentTimeMillis() / 1000);
                        PrefUtil.getInstance(SensApp.getContext()).setLoginedUID("");
                        PrefUtil.getInstance(SensApp.getContext()).setLoginType(loginModel.getMethod());
                        PrefUtil.getInstance(SensApp.getContext()).setUserid((int) loginModel.getUserId());
                        // The first argument is true only here; every other login path passes
                        // false.
                        getView().loginSuccessful(true, loginModel.isNewUser());
                    }
                }
            }));
    }

    /**
     * Uses the same loginByWeChart request as the WeChat path, with phone and code filled in and
     * no WeChat info; unlike that path, every error code reaches loginFailed.
     */
    public void loginByPhoneSMS(String phone, String code){
        addSubscription(accountManager.loginByWeChart(phone, code,null, false).subscribe(new RxHttpSubscriber<LoginModel>() {

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Only this SMS path dismisses the progress dialog on completion; the
                        // WeChat path has no such call.
                        if(isViewAttached()){getView().dissProgressDialog();}
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DebugLog.d( "login by we chart error : " + e.toString());
                    }

                    @Override
                    public void onNoDataError() {
                        super.onNoDataError();
                        DebugLog.d( "login by we chart no data error");
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        super.onError(errorCode, errorMsg);
                        DebugLog.d( "login by we chart error code : " + errorCode);
                        if (isViewAttached()) {
                            getView().loginFailed(errorCode, errorMsg);
                        }
                    }

                    @Override
                    public void onNext(LoginModel loginModel) {
                        super.onNext(loginModel);
                        DebugLog.d( "login by we chart get model");
                        // As in the WeChat path, the last-id check and every pref write happen
                        // only when the view is attached.
                        if (isViewAttached()) {
                            //check last userId
                            int lastid = PrefUtil.getInstance(SensApp.getContext()).GetWeimobLastId();
                            if (((int) loginModel.getUserId()) != lastid) {  // change new account need to loginout the last account weimob token
                                LoginOutLastWeimon(lastid);
                            }
                            PrefUtil.getInstance(SensApp.getContext()).setLoginTime(System.currentTimeMillis() / 1000);
                            // The phone number is saved as the login UID here.
                            PrefUtil.getInstance(SensApp.getContext()).setLoginedUID(phone);
                            PrefUtil.getInstance(SensApp.getContext()).setLoginType(loginModel.getMethod());
                            PrefUtil.getInstance(SensApp.getContext()).setUserid((int) loginModel.getUserId());
                            getView().loginSuccessful(false, loginModel.isNewUser());
                        }
                    }
                }));
    }

    /**
     * Username and password login; prefs are written only when the view is attached, so a response
     * arriving after detach leaves stored login state unchanged.
     */
    public void login(String userName, String password) {
        addSubscription(accountManager.login(userName, password)
                .subscribe(new RxHttpSubscriber<LoginModel>() {

                @Override
                public void onStart() {
                    super.onStart();
                    isViewAttached();
                }

                @Override
                public void onNext(LoginModel loginModel) {
                    super.onNext(loginModel);
                    if (isViewAttached()) {
                        PrefUtil.getInstance(SensApp.getContext()).setLoginTime(System.currentTimeMillis() / 1000);
                        PrefUtil.getInstance(SensApp.getContext()).setLoginedUID(userName);
                        PrefUtil.getInstance(SensApp.getContext()).setLoginType(loginModel.getMethod());
                        PrefUtil.getInstance(SensApp.getContext()).setUserid((int) loginModel.getUserId());
                        getView().loginSuccessful(false, loginModel.isNewUser());
                    }
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    if (isViewAttached()) {
                        getView().dissProgressDialog();
                    }
                }
                @Override
                public void onError(int errorCode, String errorMsg) {
                    super.onError(errorCode, errorMsg);
                    if (isViewAttached()) {
                        getView().loginFailed(errorCode, errorMsg);
                    }
                }
                }));
    }

    /**
     * The Action0 passed in shows the progress dialog; that dialog stays up through the
     * verifyEmail polling and is dismissed by the polling's outcome or by this request's error.
     */
    public void register(final String userName, String password) {
        addSubscription(accountManager.register(userName, password, new Action0() {
            @Override
            public void call() {
                if (isViewAttached()) {
                    getView().showProgressDialog(R.string.dialog_progress_content, false);
                }
            }
        }, new RxHttpSubscriber<NoBodyEntity>() {

            // Left empty without calling super, so completion of the register call ends nothing on
            // screen and the dialog stays while verifyEmail polls.
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(NoBodyEntity noBodyEntity) {
                super.onNext(noBodyEntity);
                // Resets the polling state before starting, so a second registration gets a full
                // 20 attempts instead of inheriting an old count or a stale success flag.
                verifyCount = 0;
                verifyFlag = false;
                verifyEmail(userName);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (isViewAttached()) {
                    getView().dissProgressDialog();
                    getView().registerFailed(e.getMessage());
                }
            }
        }));
    }

    /**
     * Shared polling state: verifyCount counts finished attempts, and verifyFlag turns true on the
     * first success and stops further retries.
     */
    private int verifyCount = 0;
    private boolean verifyFlag = false;
    /**
     * Each call is one attempt; retries are scheduled from onCompleted, and onError forwards there
     * too, so failed requests count as attempts.
     */
    public void verifyEmail(final String email) {
        addSubscription(accountManager.verifyEmail(email, new Action0() {
                    @Override
                    public void call() {
                    }
                }, new RxHttpSubscriber<NoBodyEntity>() {
                    @Override
                    public void onCompleted() {
                        // Once the view is detached the chain stops here, with no count increase
                        // and no retry.
                        if (!isViewAttached()) return;
                        DebugLog.d("LoginPresenter===========verifyCount = " + verifyCount);
                        verifyCount++;

                        // With 20 attempts and 6000 ms between them, an email that never verifies
                        // fails after the 20th attempt finishes, at least 19 × 6 s = 114 s after
                        // the first; once verifyFlag is true neither branch acts, so a completion
                        // after success schedules nothing.
                        if (!verifyFlag && verifyCount >= 20) {
                            getView().dissProgressDialog();
                            getView().registerFailed(SensApp.getContext().getResources().getString(R.string.verify_email_failed));
                        } else {
                            // poll again until the email is verified
                            if (!verifyFlag) {
                                // The retry goes through the Handler, so it runs on the
                                // presenter's Looper thread and starts a fresh request by calling
                                // verifyEmail again.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        verifyEmail(email);
                                    }
                                }, 6000);
                            }
                        }
                    }

                    @Override
                    public void onNext(NoBodyEntity noBodyEntity) {
                        DebugLog.d("LoginPresenter===========onNext = ");
                        // The log runs before the attach check; a success after detach neither
                        // sets verifyFlag nor updates the view.
                        if (!isViewAttached()) return;
                        verifyFlag = true;
                        getView().dissProgressDialog();
                        getView().verifyEmailSuccessful();
                    }

                    @Override
                    public void onError(Throwable e) {
                        DebugLog.d("LoginPresenter===========onError = ");
                        // An error is treated as an attempt that did not verify: onCompleted
                        // counts it and schedules the next poll or the final failure.
                        onCompleted();
                    }
                }));
    }

    /**
     * Sends openId and type to verifyUserId; success calls onVertifyThirdPartSuccessful, and any
     * error leads to onGoAddEmail.
     */
    public void VertifyThirdPart(String openId, String type){
        addSubscription(accountManager.verifyUserId(openId,type, new Action0() {
            @Override
            public void call() {
            }
        }, new RxHttpSubscriber<NoBodyEntity>(){


            @Override
            public void onStart() {
                super.onStart();
                isViewAttached();
            }

            @Override
            public void onCompleted() {
                if(isViewAttached()){
                    getView().dissProgressDialog();
                }
            }

            @Override
            public void onNext(NoBodyEntity noBodyEntity) {
                super.onNext(noBodyEntity);
                if(isViewAttached()){
                    getView().onVertifyThirdPartSuccessful();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Calls onCompleted first so the progress dialog is dismissed before onGoAddEmail;
                // every kind of error takes this route.
                onCompleted();
                if(isViewAttached()){
                    getView().onGoAddEmail();
                }
            }
        }));
    }

    /**
     * Logs in with third-party credentials; success stores time, type and user id but sets no
     * login UID.
     */
    public void loginThirdPart(final String type, String openId, String openToken, String nickName, String headPicUrl) {
        addSubscription(accountManager.loginWithThird(openId,openToken,nickName,headPicUrl,type).subscribe(new RxHttpSubscriber<LoginModel>() {


            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onNext(LoginModel loginModel) {
                super.onNext(loginModel);
                if (isViewAttached()) {
                    PrefUtil.getInstance(SensApp.getContext()).setLoginTime(System.currentTimeMillis() / 1000);
                    PrefUtil.getInstance(SensApp.getContext()).setLoginType(loginModel.getMethod());
                    PrefUtil.getInstance(SensApp.getContext()).setUserid((int) loginModel.getUserId());
                    getView().loginSuccessful(false, loginModel.isNewUser());

                    // Analytics events fire only for the exact strings Facebook and Twitter;
                    // other, null or empty types send none, and the isEmpty check keeps equals
                    // from being called on null.
                    if (!TextUtils.isEmpty(type)) {
                        if (type.equals("Facebook")) {
                            //Facebook登陆
                            AnalyticsManager.getInstance().onEvent("login_facebook");
                        } else if (type.equals("Twitter")) {
                            //Twitter登陆
                            AnalyticsManager.getInstance().onEvent("login_twitter");
                        }
                    }
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            // Server errors are only shown as a toast of errorMsg; the base handler is not called
            // and loginFailed is not reported.
            @Override
            public void onError(int errorCode, String errorMsg) {
                if (isViewAttached()) {
                    getView().toastMessage(errorMsg);
                }

            }
        }));
    }

    /**
     * Requests a registration SMS for the phone; success and server error codes reach the view,
     * while thrown errors and empty data go only to the base handlers.
     */
    public void phoneRegForSms(String phone) {
        addSubscription(accountManager.phoneRegForSms(phone)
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
                    public void onError(int errorCode, String errorMsg) {
                        super.onError(errorCode, errorMsg);
                        if (isViewAttached()) {
                            getView().phoneRegForSmsFailed(errorMsg);
                        }
                    }

                    @Override
                    public void onNext(NoBodyEntity noBodyEntity) {
                        super.onNext(noBodyEntity);
                        if (isViewAttached()) {
                            getView().phoneRegForSmsSuccess();
                        }
                    }
                }));
    }

    /**
     * Checks the SMS code for phone registration; every failure kind, whether thrown error, empty
     * data or server code, ends in phoneRegAuthSmsFailed, the empty-data case with a fixed
     * message.
     */
    public void phoneRegAuthSms(String phone, String sms) {
        addSubscription(accountManager.phoneRegAuthSms(phone, sms)
                .subscribe(new RxHttpSubscriber<NoBodyEntity>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (isViewAttached()) {
                            getView().phoneRegAuthSmsFailed(e.getMessage());
                        }
                    }

                    @Override
                    public void onNoDataError() {
                        super.onNoDataError();
                        if (isViewAttached()) {
                            getView().phoneRegAuthSmsFailed("验证码验证不通过");
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        super.onError(errorCode, errorMsg);
                        if (isViewAttached()) {
                            getView().phoneRegAuthSmsFailed(errorMsg);
                        }
                    }

                    @Override
                    public void onNext(NoBodyEntity noBodyEntity) {
                        super.onNext(noBodyEntity);
                        if (isViewAttached()) {
                            getView().phoneRegAuthSmsSuccess();
                        }
                    }
                }));
    }

    /**
     * As in register, the Action0 shows the dialog, onCompleted is empty, and the dialog is
     * dismissed in onNext or onError.
     */
    public void registerByPhone(String phone, final String password) {
        addSubscription(accountManager.registerByPhone(phone, password, new Action0() {
            @Override
            public void call() {
                if (isViewAttached()) {
                    getView().showProgressDialog(R.string.dialog_progress_content, false);
                }
            }
        }, new RxHttpSubscriber<NoBodyEntity>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(NoBodyEntity noBodyEntity) {
                super.onNext(noBodyEntity);
                if (isViewAttached()) {
                    getView().dissProgressDialog();
                    getView().registerByPhoneSuccess();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (isViewAttached()) {
                    getView().dissProgressDialog();
                    getView().registerFailed(e.getMessage());
                }
            }
        }));
    }

    /**
     * Shows its own loading dialog on start and dismisses it on success, server error and
     * completion.
     */
    public void loginByPhone(final String phone, final String password) {
        addSubscription(accountManager.loginByPhone(phone, password, true)
                .subscribe(new RxHttpSubscriber<LoginModel>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (isViewAttached()) {
                            getView().showProgressDialog(R.string.loading, true);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        if (isViewAttached()) {
                            getView().dissProgressDialog();
                        }
                    }

                    @Override
                    public void onNext(LoginModel loginModel) {
                        super.onNext(loginModel);
                        if (isViewAttached()) {
                            getView().dissProgressDialog();
                            PrefUtil.getInstance(SensApp.getContext()).setLoginTime(System.currentTimeMillis() / 1000);
                            PrefUtil.getInstance(SensApp.getContext()).setLoginedUID(phone);
                            PrefUtil.getInstance(SensApp.getContext()).setLoginType(loginModel.getMethod());
                            PrefUtil.getInstance(SensApp.getContext()).setUserid((int) loginModel.getUserId());
                            getView().loginSuccessful(false, loginModel.isNewUser());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        super.onError(errorCode, errorMsg);
                        if (isViewAttached()) {
                            getView().dissProgressDialog();
                            getView().loginFailed(errorCode, errorMsg);
                        }
                    }
                }));
    }

    /**
     * Kept in a field instead of going through addSubscription, so unVertifyTime is what stops it;
     * vertifyTimeCount holds the seconds left.
     */
    private Subscriber<Object> vertifyTimeSubscribe;
    private int vertifyTimeCount;

    // 60 second countdown, ticking once per second
    public void vertifyTime() {
        // Interval emits at once and then every second; the first tick lowers 60 to 59, so the
        // view sees 59 down to 1, and the 60th tick, about 59 s after start, reaches 0 and ends
        // the countdown.
        vertifyTimeCount = 60;
        vertifyTimeSubscribe = new Subscriber<Object>() {
            @Override
            public void onCompleted() {
                // Interval never completes by itself; this runs only when onNext reaches zero, and
                // it unsubscribes to stop further ticks.
                if(isViewAttached()){getView().vertifyTimeEnd();}
                unVertifyTime();
            }

            @Override
            public void onError(Throwable e) {

            }
            @Override
            public void onNext(Object object) {
                --vertifyTimeCount;
                if (vertifyTimeCount == 0) {
                    onCompleted();
                } else {
                    if(isViewAttached()){getView().vertifyTime(vertifyTimeCount);}
                }
            }
        };
        // Ticks are observed on the main thread, so the counter and the view calls run there.
        Observable.interval(0, 1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(vertifyTimeSubscribe);
    }

    /**
     * Does nothing before vertifyTime has run; otherwise it unsubscribes the countdown currently
     * held in the field.
     */
    public void unVertifyTime() {
        if (vertifyTimeSubscribe != null) {
            vertifyTimeSubscribe.unsubscribe();
        }
    }

    /**
     * Requests a login SMS code for the given number with type SMS; success needs no action, while
     * a server error reports loginFailed, ends the countdown on the view and stops the timer.
     */
    public void getVertifyByHttp(String model) {
        addSubscription(accountManager.phoneLoginForSms(model, "SMS")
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
                public void onError(int errorCode, String errorMsg) {
                    super.onError(errorCode, errorMsg);
                    if(isViewAttached()){
                        getView().loginFailed(errorCode, errorMsg);
                        getView().vertifyTimeEnd();
                        unVertifyTime();
                    }
                }

                @Override
                public void onNext(NoBodyEntity mAuthCode) {
                    super.onNext(mAuthCode);
                }
            }));
    }

    // loginout weimob token
    private void LoginOutLastWeimon(final int userID){
        // Fetches a token map, then passes its access_token entry and the previous user id as text
        // to WeimobProvider.WeimobLoginOut; here both steps' outcomes are only logged.
        addSubscription(accountManager.GetWeimobToken().subscribe(new RxHttpSubscriber<Map<String, String>>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                DebugLog.e(String.format("Weimob loginout errorMsg %s ",e.getMessage()));
            }

            @Override
            public void onNoDataError() {
                super.onNoDataError();

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                DebugLog.e(String.format("Weimob loginout error code %d ; errorMsg %s ",errorCode, errorMsg));
            }

            @Override
            public void onNext(Map<String, String> weimobMsgSession) {
                super.onNext(weimobMsgSession);
                // Map.get returns null when access_token is absent, and that null is passed on
                // unchanged.
                WeimobProvider.get().WeimobLoginOut(weimobMsgSession.get("access_token"), String.valueOf(userID), new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        DebugLog.d("Weimob loginout error ---> "+e.getMessage());
                    }

                    @Override
                    public void onNext(String s) {
                        DebugLog.d("Weimob loginout result ---> "+s);
                    }
                });
            }
        }));

    }
}

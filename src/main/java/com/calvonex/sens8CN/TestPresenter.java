/*
 * Runs account requests for TestView and reports their outcomes back to it. register() hands
 * credentials, a start callback and a subscriber to AccountManager.register, and logout()
 * subscribes to AccountManager.logout(). Each resulting subscription goes to addSubscription from
 * BaseRxPresenter. Every view call checks isViewAttached() first, because a response can arrive
 * after the view has gone.
 */
package com.calvonex.sens8CN;

import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.logic.AccountManager;
import com.calvonex.sens8CN.util.DebugLog;

import retrofit2.converter.gson.NoBodyEntity;

import rx.functions.Action0;

public class TestPresenter extends BaseRxPresenter<TestView> {
    private AccountManager accountManager;
    private static final String TAG = "TestPresenter";

    public TestPresenter(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    /**
     * The start action shows a toast before the request. onNext only logs, while onError logs and
     * also shows a toast.
     */
    public void register(String account, String password, String email) {
        addSubscription(accountManager.register(account, password, new Action0() {
            @Override
            public void call() {
                if(isViewAttached()){
                    getView().toastMessage("register begin");
                }
            }
        }, new RxHttpSubscriber<NoBodyEntity>() {
            @Override
            public void onNext(NoBodyEntity response) {
                super.onNext(response);
                DebugLog.i(TAG + "net api test succeed");
            }

            // Left empty, since completion needs no handling here.
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(int code, String msg) {
                // The base subscriber's error handling runs first, before the view-specific toast.
                super.onError(code, msg);
                if(isViewAttached()){
                    getView().toastMessage("tester","in");
                }
                DebugLog.i(TAG + "net api test failed" + msg);
            }
        }));
    }
    /**
     * On success the attached view is told through onUserLogout(). Errors only reach the base
     * subscriber's handling.
     */
    public void logout(){
        addSubscription(accountManager.logout().subscribe(new RxHttpSubscriber<NoBodyEntity>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(NoBodyEntity response) {
                super.onNext(response);
                if(isViewAttached()){
                    getView().onUserLogout();
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
            }
        }));
    }
}

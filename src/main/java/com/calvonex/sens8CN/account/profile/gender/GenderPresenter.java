/*
 * Sends a profile update through AccountManager and reports the outcome to the attached
 * GenderView. Each failure callback of the subscriber ends in saveError, and a received body ends
 * in saveSuccess. The subscription is handed to the base presenter through addSubscription.
 */
package com.calvonex.sens8CN.account.profile.gender;

import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.logic.AccountManager;

import org.json.JSONObject;

import retrofit2.converter.gson.NoBodyEntity;

public class GenderPresenter extends BaseRxPresenter<GenderView> {
    private AccountManager accountManager;

    public GenderPresenter(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    public void saveGender(JSONObject jsonObject) {
        addSubscription(accountManager.updateProfile(jsonObject)
                .subscribe(new RxHttpSubscriber<NoBodyEntity>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The view may have been detached while the request was in flight, so each
                        // callback checks before calling it.
                        if (isViewAttached()) {
                            getView().saveError(e.getMessage());
                        }
                    }

                    @Override
                    public void onNoDataError() {
                        super.onNoDataError();
                        if (isViewAttached()) {
                            // This path carries no server message, so a fixed text is used.
                            getView().saveError("No data error");
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        if (isViewAttached()) {
                            // The server's message is passed through unchanged.
                            getView().saveError(msg);
                        }
                    }

                    @Override
                    public void onNext(NoBodyEntity body) {
                        // Nothing is read from the body; its arrival alone counts as success.
                        super.onNext(body);
                        if (isViewAttached()) {
                            getView().saveSuccess();
                        }
                    }
                }));
    }
}

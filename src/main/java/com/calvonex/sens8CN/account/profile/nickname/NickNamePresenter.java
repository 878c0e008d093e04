/*
 * Sends a nickname update through the account manager and reports the outcome to the attached
 * NickNameView. The subscription goes through addSubscription so the base presenter holds it. Each
 * callback first runs the RxHttpSubscriber default and then forwards to the view only if one is
 * still attached.
 */
package com.calvonex.sens8CN.account.profile.nickname;

import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.logic.AccountManager;

import org.json.JSONObject;

import retrofit2.converter.gson.NoBodyEntity;

public class NickNamePresenter extends BaseRxPresenter<NickNameView> {

    private AccountManager accountManager;

    public NickNamePresenter(AccountManager manager) {
        this.accountManager = manager;
    }

    /**
     * The JSON object goes unchanged to updateProfile. Three error paths end in saveError: a
     * thrown error with its message, a no-data response with a fixed text, and an error code with
     * its detail. onNext with the empty body entity means success.
     */
    public void saveNickname(JSONObject object) {
        addSubscription(accountManager.updateProfile(object).subscribe(new RxHttpSubscriber<NoBodyEntity>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (isViewAttached()) {
                    getView().saveError(e.getMessage());
                }
            }

            @Override
            public void onNoDataError() {
                super.onNoDataError();
                if (isViewAttached()) {
                    getView().saveError("No data error");
                }
            }

            @Override
            public void onError(int code, String detailMessage) {
                super.onError(code, detailMessage);
                if (isViewAttached()) {
                    getView().saveError(detailMessage);
                }
            }

            @Override
            public void onNext(NoBodyEntity noBodyEntity) {
                super.onNext(noBodyEntity);
                if (isViewAttached()) {
                    getView().saveSuccess();
                }
            }
        }));
    }
}

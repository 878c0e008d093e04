package com.calvonex.sens8CN.me;

import android.content.Context;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.http.model.InviteMailModel;
import com.calvonex.sens8CN.http.model.UserInfoModel;
import com.calvonex.sens8CN.logic.AccountManager;
import com.calvonex.sens8CN.logic.DeviceManager;
import com.calvonex.sens8CN.util.PrefUtil;

import retrofit2.converter.gson.NoBodyEntity;
import rx.Observable;

/**
 * ShareActivity's presenter: shares the user's devices (a home's, or the own home's) with another
 * account, found by its e-mail address or phone number.
 */
public class SharePresenter extends BaseRxPresenter<ShareView> {

    private DeviceManager deviceManager;
    private AccountManager accountManager;
    private Context context;

    public SharePresenter(DeviceManager deviceManager, AccountManager accountManager, Context context) {
        this.deviceManager = deviceManager;
        this.accountManager = accountManager;
        this.context = context;
    }

    /**
     * Looks the account up (user/search/mail). A user of the app is invited: to homeId's home when
     * homeId is above 0, else to the signed-in user's own; onSharedSuccess follows. An account
     * that nobody uses (404) gets the invitation template instead, to send by SMS in the zh locale
     * (where the account is a phone number), else by mail. A server error is shown as its message.
     */
    public void searchEmail(final long homeId, final String account) {
        showProgress();
        addSubscription(accountManager.searchMail(account).subscribe(new ProgressSubscriber<UserInfoModel>() {
            @Override
            public void onNext(UserInfoModel userInfoModel) {
                super.onNext(userInfoModel);
                invite(homeId, account, userInfoModel.getUserId());
            }

            @Override
            public void onNoDataError() {
                getInviteTemplate(account);
            }
        }));
    }

    private void invite(long homeId, final String account, int friendId) {
        Observable<NoBodyEntity> request = homeId > 0
                ? accountManager.inviteFriend(homeId, friendId) : accountManager.inviteFriend(friendId);
        addSubscription(request.subscribe(new ProgressSubscriber<NoBodyEntity>() {
            @Override
            public void onNext(NoBodyEntity noBodyEntity) {
                super.onNext(noBodyEntity);
                hideProgress();
                if (isViewAttached()) {
                    getView().onSharedSuccess(account);
                }
            }
        }));
    }

    private void getInviteTemplate(final String account) {
        final boolean byPhone = "zh".equals(PrefUtil.getInstance(context).getLocaleLanguage());
        Observable<InviteMailModel> request = byPhone
                ? accountManager.getInvitePhoneTemp(account) : accountManager.getInviteEmailTemp(account);
        showProgress();
        addSubscription(request.subscribe(new ProgressSubscriber<InviteMailModel>() {
            @Override
            public void onNext(InviteMailModel model) {
                super.onNext(model);
                hideProgress();
                if (!isViewAttached()) {
                    return;
                }
                if (byPhone) {
                    getView().onGetPhoneTemp(account, model);
                } else {
                    getView().onGetEmailTemp(account, model);
                }
            }
        }));
    }

    private void showProgress() {
        if (isViewAttached()) {
            getView().showProgressDialog(R.string.dialog_progress_content, false);
        }
    }

    private void hideProgress() {
        if (isViewAttached()) {
            getView().dissProgressDialog();
        }
    }

    private void toast(String message) {
        if (isViewAttached() && message != null) {
            getView().toastMessage(message);
        }
    }

    /** Closes the progress dialog when a request fails, and shows the server's message. */
    private abstract class ProgressSubscriber<T> extends RxHttpSubscriber<T> {
        @Override
        public void onError(Throwable e) {
            hideProgress();
            super.onError(e);
        }

        @Override
        public void onError(int errCode, String errMsg) {
            toast(errMsg);
        }
    }
}

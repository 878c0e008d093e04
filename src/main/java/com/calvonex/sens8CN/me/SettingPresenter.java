/*
 * Presenter for the settings screen that sends the profile update and the logout request and
 * reports back through SettingView while a view is attached. updateUserInfo obtains its
 * AccountManager from ManagerProvider, while logout uses the one passed to the constructor.
 */
package com.calvonex.sens8CN.me;

import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.http.model.UserInfoModel;
import com.calvonex.sens8CN.logic.AccountManager;
import com.calvonex.sens8CN.logic.ManagerProvider;

import retrofit2.converter.gson.NoBodyEntity;

public class SettingPresenter extends BaseRxPresenter<SettingView> {

    private AccountManager accountManager;

    public SettingPresenter(AccountManager accountManager) {
        this.accountManager = accountManager;
    }


    /**
     * The model is final so the anonymous error callback can pass the same instance back to
     * updateUserInfoTempFail. A thrown error triggers that revert; a coded server error only shows
     * its message as a toast.
     */
    public void updateUserInfo(final UserInfoModel userInfoModel) {
        addSubscription(ManagerProvider.providerAccountManager().updateProfile(userInfoModel)
                .subscribe(new RxHttpSubscriber<NoBodyEntity>() {
                    @Override
                    public void onNext(NoBodyEntity noBodyEntity) {
                        super.onNext(noBodyEntity);
                        if (isViewAttached()) {
                            getView().updateUserInfoTempSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (isViewAttached()) {
                            getView().updateUserInfoTempFail(userInfoModel);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        if (isViewAttached()) {
                            getView().toastMessage(msg);
                        }
                    }
                })
        );
    }


    public void logout() {

        addSubscription(accountManager.logout().subscribe(new RxHttpSubscriber<NoBodyEntity>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            // Left empty without super, so the base completion handling is skipped.
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(NoBodyEntity noBodyEntity) {
                super.onNext(noBodyEntity);
                if (isViewAttached()) {
                    getView().logOutSuccess();
                }
            }

            // A coded logout failure is not passed to the view; only the base handling runs.
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                isViewAttached();
            }
        }));
    }
}

/*
 * Backs the me screen: each network action subscribes to an observable from AccountManager,
 * registers the subscription through addSubscription, and forwards the outcome to MeView only
 * while a view is attached, because responses arrive asynchronously and the screen may be gone by
 * then. getProfile also caches the user id, nickname and avatar in PrefUtil and sets the analytics
 * user id, so other code can read them without a request. Device lists and the logged-in user are
 * read synchronously from the two injected managers.
 */
package com.calvonex.sens8CN.me;

import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.analytics.AnalyticsManager;
import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.UserInfoModel;
import com.calvonex.sens8CN.logic.AccountManager;
import com.calvonex.sens8CN.logic.DeviceManager;
import com.calvonex.sens8CN.util.PrefUtil;

import java.util.List;
import java.util.Map;

import retrofit2.converter.gson.NoBodyEntity;

public class MePresenter extends BaseRxPresenter<MeView> {

    private DeviceManager deviceManager;
    private AccountManager accountManager;

    public MePresenter(DeviceManager deviceManager, AccountManager accountManager) {

        this.deviceManager = deviceManager;
        this.accountManager = accountManager;
    }


    //获取所有设备
    public List<DeviceModel> getDeviceModels() {

        // Returns whatever DeviceManager currently holds; no request is made here.
        return deviceManager.getDeviceModels();
    }

    public void getProfile() {

        addSubscription(accountManager.getProfile().subscribe(new RxHttpSubscriber<UserInfoModel>() {

            @Override
            public void onNext(UserInfoModel userInfoModel) {
                super.onNext(userInfoModel);
                // Preferences and analytics are only touched for a non-null model, but saveProfile
                // below and the view callback still receive the value when it is null.
                if (userInfoModel != null) {
                    AnalyticsManager.getInstance().setUserId(String.valueOf(userInfoModel.getUserId()));
                    PrefUtil.getInstance(SensApp.getContext()).setUserid(userInfoModel.getUserId());
                    PrefUtil.getInstance(SensApp.getContext()).setUserNickName(userInfoModel.getNickName());
                    PrefUtil.getInstance(SensApp.getContext()).setUserAvatar(userInfoModel.getUserAvatar());
                }
                accountManager.saveProfile(userInfoModel);
                if (isViewAttached()) {
                    getView().updateUserInfo(userInfoModel);
                }
            }
        }));
    }

    public void uploadPushId(Map<String, String> params) {

        // Only the base subscriber handles the response; nothing is reported to the view on
        // success or failure.
        addSubscription(accountManager.uploadPushId(params).subscribe(new RxHttpSubscriber<NoBodyEntity>() {
            @Override
            public void onNext(NoBodyEntity noBodyEntity) {
                super.onNext(noBodyEntity);

            }
        }));
    }

    public void logout() {

        addSubscription(accountManager.logout().subscribe(new RxHttpSubscriber<NoBodyEntity>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            // Overridden without calling super, so the base subscriber's completion handling is
            // not run for logout.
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

            // A failed logout sends nothing to the view; only the base error handling runs.
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                isViewAttached();
            }
        }));
    }

    public UserInfoModel getUserInfoModel() {
        return accountManager.getLoginUserInfo();
    }


    /**
     * 获取share的model
     */
    public void GetShareUrl(String userPlatform) {
        // Every outcome except a thrown error reaches the view through GetShareModel: a model on
        // success, and null for no data, a coded server error or a null payload, so the view has a
        // single callback to handle.
        addSubscription(accountManager.GetShareUrlByChannal(userPlatform).subscribe(new RxHttpSubscriber<ShareUrlModel>() {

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
                if (isViewAttached()) {
                    getView().GetShareModel(null);
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                if (isViewAttached()) {
                    getView().GetShareModel(null);
                }
            }

            @Override
            public void onNext(ShareUrlModel shareUrlModel) {
                super.onNext(shareUrlModel);
                if (isViewAttached()) {
                    if (shareUrlModel != null)
                        getView().GetShareModel(shareUrlModel);
                    else
                        getView().GetShareModel(null);
                }
            }
        }));
    }
}

/*
 * Presenter for the temporary-password screen. Each method subscribes to a DeviceManager request,
 * registers the subscription with addSubscription, and routes the outcome back to
 * DuolinLockPasswordView. Successful results go to getTempPasswords or postTempPasswordSuccess,
 * and server errors that carry a code and message become a toast. Every callback to the view is
 * skipped when no view is attached, so a reply that arrives after the screen is gone touches
 * nothing.
 */
package com.calvonex.sens8CN.device.duolin;

import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.http.model.LockPasswordModel;
import com.calvonex.sens8CN.logic.DeviceManager;

import retrofit2.converter.gson.NoBodyEntity;

/**
 * 临时密码
 */

public class DuolinPasswordPresenter extends BaseRxPresenter<DuolinLockPasswordView> {

    /**
     * Source of both requests, supplied by createPresenter in the activity.
     */
    private DeviceManager deviceManager;

    public DuolinPasswordPresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    // 获取临时密码
    public void getTempPasswords(String serialNum) {
        addSubscription(
                deviceManager.getTempPasswords(serialNum).subscribe(new RxHttpSubscriber<LockPasswordModel>() {
                    // onCompleted, onError(Throwable) and onNoDataError add nothing to
                    // RxHttpSubscriber's own handling.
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
                    public void onError(int code, String msg) {
                        // Shows the server's message text; the numeric code is not used here.
                        super.onError(code, msg);
                        if (isViewAttached()) {
                            getView().toastMessage(msg);
                        }
                    }

                    @Override
                    public void onNext(LockPasswordModel lockPasswordModel) {
                        super.onNext(lockPasswordModel);
                        if (isViewAttached()) {
                            // The model is handed over unchecked, and the activity ignores a null
                            // model or null data.
                            getView().getTempPasswords(lockPasswordModel);
                        }
                    }
                })
        );
    }

    // 生成临时密码
    public void postTempPassword(String serialNum, int validTime) {
        addSubscription(
                deviceManager.postTempPassword(serialNum, validTime).subscribe(new RxHttpSubscriber<NoBodyEntity>() {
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
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        if (isViewAttached()) {
                            getView().toastMessage(msg);
                        }
                    }

                    @Override
                    public void onNext(NoBodyEntity noBodyEntity) {
                        super.onNext(noBodyEntity);
                        if (isViewAttached()) {
                            // The empty response body carries nothing, so reaching onNext alone
                            // means success, and the activity then reloads the list.
                            getView().postTempPasswordSuccess();
                        }
                    }
                })
        );
    }
}

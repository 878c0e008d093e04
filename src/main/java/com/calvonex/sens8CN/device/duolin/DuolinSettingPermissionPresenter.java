/*
 * Presenter for the enrolment screen. getLockSettingPermission requests the enrolment state for a
 * serial and id from DeviceManager and keeps the subscription through addSubscription. It then
 * either passes the model to the view or shows the server's message as a toast, in both cases only
 * while a view is attached.
 */
package com.calvonex.sens8CN.device.duolin;

import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.http.model.LockSettingPermissionModel;
import com.calvonex.sens8CN.logic.DeviceManager;

/**
 * 录入权限
 */

public class DuolinSettingPermissionPresenter extends BaseRxPresenter<DuolinSettingPermissionView> {

    private DeviceManager deviceManager;

    public DuolinSettingPermissionPresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }
    // 锁录入
    public void getLockSettingPermission(String devSn, long id) {
        addSubscription(
                deviceManager.getLockSettingPermission(devSn, id).subscribe(new RxHttpSubscriber<LockSettingPermissionModel>() {
                    // These three overrides only defer to RxHttpSubscriber.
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
                    public void onNext(LockSettingPermissionModel lockSettingPermissionModel) {
                        super.onNext(lockSettingPermissionModel);
                        if (isViewAttached()) {
                            getView().getLockSettingPermission(lockSettingPermissionModel);
                        }
                    }
                })
        );
    }
}

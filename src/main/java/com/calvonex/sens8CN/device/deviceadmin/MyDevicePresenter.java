/*
 * Runs the two requests behind MyDeviceFragment through DeviceManager: firmware update info for
 * the list, and the lock state of a tapped device. Each result reaches the fragment only if the
 * view is still attached when it arrives.
 */
package com.calvonex.sens8CN.device.deviceadmin;

import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.DeviceUpdateListBean;
import com.calvonex.sens8CN.http.model.LockStateModel;
import com.calvonex.sens8CN.logic.DeviceManager;

import java.util.List;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class MyDevicePresenter extends BaseRxPresenter<MyDeviceView> {

    private DeviceManager deviceManager;

    public MyDevicePresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    void getDevicesUpdateInfo() {
        // Subscribes on the io scheduler. Completion and errors are ignored, so a failed request
        // leaves the list's update info unchanged.
        deviceManager.getFirewarelist().subscribeOn(Schedulers.io()).subscribe(new Subscriber<List<DeviceUpdateListBean>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<DeviceUpdateListBean> deviceUpdateListBeanList) {
                if (isViewAttached()) {
                    getView().refreshDeviceUpdateInfo(deviceUpdateListBeanList);
                }
            }
        });
    }

    /**
     * model is final so that the subscriber can hand the tapped device back together with its lock
     * state.
     */
    public void getLockState(final DeviceModel model) {
        addSubscription(deviceManager.getLockState(model.getSerialNumber()).subscribe(
                new RxHttpSubscriber<LockStateModel>() {
                    @Override
                    public void onNext(LockStateModel lockStateModel) {
                        // Calls super.onNext so RxHttpSubscriber does its own handling before the
                        // view callback runs.
                        super.onNext(lockStateModel);
                        if (isViewAttached()) {
                            getView().handleLockState(model, lockStateModel);
                        }
                    }
                }));
    }
}

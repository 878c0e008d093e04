/*
 * Mediates between the device-settings screen and DeviceManager. Each action subscribes to a
 * DeviceManager observable with an RxHttpSubscriber, pushes the outcome to SOSDeviceSettingView,
 * and hands the subscription to addSubscription from BaseRxPresenter. The callbacks in
 * getDeviceUpe and UpdateDeviceName check isViewAttached first, so a result arriving after the
 * screen detaches is dropped. The callbacks in deleteDevice call getView() without that check.
 * Apart from the DeviceManager it is given, the presenter keeps no state of its own.
 */
package com.calvonex.sens8CN.sos_device.device;

import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.entity.DevicePermissionModel;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.logic.DeviceManager;

import java.util.List;

import retrofit2.converter.gson.NoBodyEntity;
import rx.Subscription;

public class SOSDeviceSettingPresenter extends BaseRxPresenter<SOSDeviceSettingView> {
    /**
     * Supplied by the constructor and used for every network call and for the cached device list.
     */
    private DeviceManager deviceManager;

    public SOSDeviceSettingPresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    /**
     * Fetches the permissions for deviceModel and passes them to SetDevicePremission. A coded
     * error is shown to the user as a toast of the server message.
     */
    public void getDeviceUpe(DeviceModel deviceModel) {
        Subscription subscription = deviceManager.devicePermissions(deviceModel).subscribe(new RxHttpSubscriber<DevicePermissionModel>() {
            @Override
            public void onStart() {
                super.onStart();
                if (isViewAttached()) {

                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                if (isViewAttached()) {
                    getView().toastMessage(msg);
                }
            }

            @Override
            public void onNext(DevicePermissionModel devicePermissionModel) {
                super.onNext(devicePermissionModel);
                if (isViewAttached()) {
                    getView().SetDevicePremission(devicePermissionModel);
                }
            }
        });
        this.addSubscription(subscription);
    }

    /**
     * Sends the new name. Loading is shown on start and dismissed in both the success and the
     * coded-error branch, then the view is told which outcome happened.
     */
    public void UpdateDeviceName(DeviceModel deviceModel, String name) {
        Subscription subscription = deviceManager.updateDevice(deviceModel, name).subscribe(new RxHttpSubscriber<NoBodyEntity>() {
            @Override
            public void onStart() {
                super.onStart();
                if (isViewAttached()) {
                    getView().ShowLoading();
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                if (isViewAttached()) {
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                if (isViewAttached()) {
                    getView().DismissLoading();
                    getView().UpdateDeviceNameFailed();
                }
            }

            @Override
            public void onNext(NoBodyEntity noBodyEntity) {
                super.onNext(noBodyEntity);
                if (isViewAttached()) {
                    getView().DismissLoading();
                    getView().UpdateDeviceNameSuccess();
                }
            }
        });
        addSubscription(subscription);
    }

    public List<DeviceModel> getDeviceModel() {
        return deviceManager.getDeviceModels();
    }

    /**
     * Deletes the device remotely and, on success, from the local cache as well.
     */
    public void deleteDevice(DeviceModel deviceModel) {
        Subscription subscription = deviceManager.deleteDevice(deviceModel).subscribe(new RxHttpSubscriber<NoBodyEntity>() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                getView().toastMessage(msg);
                // Only this error branch dismisses the loading indicator; the success branch below
                // does not dismiss it here.
                getView().DismissLoading();
            }

            @Override
            public void onNext(NoBodyEntity noBodyEntity) {
                super.onNext(noBodyEntity);
                // The cache is updated before the view is notified, so anything the view reads
                // from getDeviceModel already lacks the deleted device.
                deviceManager.deleteDeviceFromCache(deviceModel);
                getView().onDeleteDeviceSuccess();
            }
        });
        addSubscription(subscription);
    }
}

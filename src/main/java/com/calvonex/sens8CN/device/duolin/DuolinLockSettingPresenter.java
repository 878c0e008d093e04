/*
 * Presenter behind the lock settings screen: it sends delete and rename requests through
 * DeviceManager and reports the results to the attached DuolinLockSettingView. It also serves
 * synchronous device lookups and a local name update. Each request's subscription goes to
 * addSubscription from BaseRxPresenter, and every view call is guarded by isViewAttached, so a
 * response that arrives after the view is gone is not passed on.
 */
package com.calvonex.sens8CN.device.duolin;

import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.logic.DeviceManager;

import retrofit2.converter.gson.NoBodyEntity;

public class DuolinLockSettingPresenter extends BaseRxPresenter<DuolinLockSettingView> {

    private DeviceManager deviceManager;

    public DuolinLockSettingPresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    public void DeleteLockDevice(DeviceModel deviceModel) {
        addSubscription(deviceManager.deleteDevice(deviceModel).subscribe(new RxHttpSubscriber<NoBodyEntity>() {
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

            // A coded server error becomes DeleteError with the server's message; the other
            // overrides here only defer to RxHttpSubscriber.
            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                if (isViewAttached()) {
                    getView().DeleteError(message);
                }
            }

            @Override
            public void onNext(NoBodyEntity o) {
                super.onNext(o);
                if (isViewAttached()) {
                    getView().DeleteSuccess();
                }
            }
        }));
    }

    public void UpdateDeviceName(DeviceModel deviceModel, String deviceName) {
        addSubscription(deviceManager.updateDevice(deviceModel, deviceName).subscribe(new RxHttpSubscriber<NoBodyEntity>() {
            @Override
            public void onStart() {
                super.onStart();
                isViewAttached();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                isViewAttached();
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                if (isViewAttached()) {
                    getView().UpdateDeviceNameError(message);
                }
            }

            @Override
            public void onNext(NoBodyEntity o) {
                super.onNext(o);
                if (isViewAttached()) {
                    getView().UpdateDeviceNameSuccess();
                }
            }
        }));
    }

    public DeviceModel GetDeviceBySN(String sn) {
        return deviceManager.getDeviceBySN(sn);
    }

    /**
     * Fallback lookup among home devices; the serial number is passed as the id.
     */
    public DeviceModel getDeviceFromHomeBySN(String sn){
        return deviceManager.getDeviceFromHomeById(sn);
    }

    /**
     * Scans the manager's list for the first entry with the same id, renames both that entry and
     * the given model, and returns the given model. Example: with ids [3, 7] and a model with id
     * 7, index 1 is updated and the loop stops; with no match nothing changes.
     */
    public DeviceModel UpdateDeviceNameLocal(DeviceModel deviceModel, String deviceName){
        for (int i = 0; i < deviceManager.getDeviceModels().size(); i++) {
            DeviceModel model = deviceManager.getDeviceModels().get(i);
            if (model.getId() == deviceModel.getId()) {
                deviceManager.getDeviceModels().get(i).setDeviceName(deviceName);
                deviceModel.setDeviceName(deviceName);
                break;
            }
        }
        return deviceModel;
    }
}

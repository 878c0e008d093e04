/*
 * Runs the device-settings screen's server requests through DeviceManager and reports the results
 * to the attached view. Each request is an Observable subscribed with an RxHttpSubscriber and
 * registered through addSubscription. Deleting a device removes it from the manager's cache only
 * after the server succeeds, then notifies the view. Renaming shows a loading indicator when the
 * request starts and hides it on both outcomes. Fetching permissions hands the result to the view.
 * The device list is read straight from the manager.
 */
package com.calvonex.sens8CN.smoke.device;

import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.entity.DevicePermissionModel;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.logic.DeviceManager;

import java.util.List;

import retrofit2.converter.gson.NoBodyEntity;

public class SmockDeviceSettingPresenter extends BaseRxPresenter<SmockDeviceSettingView> {

    /**
     * Supplied by the constructor and used by every request and by the cache lookup.
     */
    private DeviceManager deviceManager;

    public SmockDeviceSettingPresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }


    public void deleteDevice(final DeviceModel deviceModel) {

        addSubscription(deviceManager.deleteDevice(deviceModel).subscribe(new RxHttpSubscriber<NoBodyEntity>() {

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                // The server's message is shown, and loading is dismissed so the screen is not
                // left blocked after a failed delete.
                getView().toastMessage(message);
                getView().DismissLoading();
            }

            @Override
            public void onNext(NoBodyEntity noBodyEntity) {
                super.onNext(noBodyEntity);
                // The cache changes only after the server confirms the delete, so a failed request
                // leaves the local list unchanged.
                deviceManager.deleteDeviceFromCache(deviceModel);
                getView().onDeleteDeviceSuccess();
            }

        }));
    }

    public void UpdateDeviceName(final DeviceModel deviceModel, String deviceName) {

        addSubscription(deviceManager.updateDevice(deviceModel, deviceName).subscribe(new RxHttpSubscriber<NoBodyEntity>() {

            @Override
            public void onStart() {
                super.onStart();
                // Each callback checks isViewAttached because the screen may have been detached
                // before the response arrives.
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
            public void onError(int code, String message) {
                super.onError(code, message);
                if (isViewAttached()) {
                    // Loading is dismissed on both error and success, so the indicator shown in
                    // onStart never stays on screen.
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

        }));
    }

    /**
     * Delegates directly to DeviceManager.getDeviceModels with no filtering here.
     */
    public List<DeviceModel> getDeviceModel() {
        return deviceManager.getDeviceModels();
    }

    /**
     * Requests the permissions the current user has on this device; the result reaches the view
     * through SetDevicePremission.
     */
    public void getDeviceUpe(final DeviceModel deviceModel) {

        addSubscription(deviceManager.devicePermissions(deviceModel).subscribe(new RxHttpSubscriber<DevicePermissionModel>() {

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
            public void onError(int code, String message) {
                super.onError(code, message);
                if (isViewAttached()) {
                    // A failure only produces a toast; the view's permission state is left as it
                    // was.
                    getView().toastMessage(message);
                }
            }

            @Override
            public void onNext(DevicePermissionModel devicePermissionModel) {
                super.onNext(devicePermissionModel);
                if (isViewAttached()) {
                    getView().SetDevicePremission(devicePermissionModel);
                }
            }

        }));
    }
}

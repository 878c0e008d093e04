/*
 * Forwards delete, rename and permission requests for one device to a DeviceManager and registers
 * each subscription with the base presenter's addSubscription. Results go back to the InfoView.
 * Successful deletes and renames are also posted on the RxBus under a tag, with the model as
 * payload, so other parts of the app can follow the change. Each view call except one error toast
 * is guarded by isViewAttached, because responses can arrive after the screen is gone.
 */
package com.calvonex.sens8CN.smartlink.setting;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.entity.DevicePermissionModel;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.logic.DeviceManager;
import com.calvonex.sens8CN.util.RxBusUtil;

import retrofit2.converter.gson.NoBodyEntity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InfoPresenter extends BaseRxPresenter<InfoView> {
    /**
     * Supplied by the constructor. Every request in this presenter goes through it.
     */
    private DeviceManager deviceManager;

    public InfoPresenter(DeviceManager manager) {
        this.deviceManager = manager;
    }

    /**
     * On success the bus post comes before the view check, so deletion listeners are told even
     * when this screen has already detached.
     */
    public void deleteDevice(final DeviceModel model) {
        addSubscription(deviceManager.deleteDevice(model).subscribe(new RxHttpSubscriber<NoBodyEntity>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // The server's error message is shown as a toast as it is, with no fallback text
                // here.
                getView().toastMessage(msg);
            }

            @Override
            public void onNext(NoBodyEntity entity) {
                super.onNext(entity);
                RxBusUtil.post("bus_tag_device_delete", model);
                if (isViewAttached()) {
                    getView().delSuccess();
                }
            }
        }));
    }

    /**
     * The model is changed in place, so any holder of the same DeviceModel object sees the new
     * name as soon as this runs.
     */
    public void modifyDeviceName(final DeviceModel model, final String name) {
        // The request body is built from the model, so the new name is written into it before
        // the request. A failed update puts the previous name back.
        final String oldName = model.getDeviceName();
        model.setDeviceName(name);
        // The request runs on the io scheduler and callbacks come back on the Android main thread,
        // where the view methods are called.
        addSubscription(deviceManager.updateDevice(model, name).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new RxHttpSubscriber<NoBodyEntity>() {
            @Override
            public void onNext(NoBodyEntity entity) {
                super.onNext(entity);
                // The posted model already carries the new name set before the request.
                RxBusUtil.post("bus_tag_device_update", model);
                if (isViewAttached()) {
                    getView().renameSuccess(model);
                }
            }

            @Override
            public void onError(Throwable e) {
                model.setDeviceName(oldName);
                super.onError(e);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                if (isViewAttached()) {
                    // A null message falls back to the save_failed string. For example, an error
                    // with code and null msg shows that resource text.
                    getView().toastMessage(msg == null ? SensApp.get().getString(R.string.save_failed) : msg);
                }
            }
        }));
    }

    /**
     * Fetches the permission model for the device and passes it to SetDevicePremission, or toasts
     * the error message.
     */
    public void getDeviceUpe(DeviceModel model) {
        addSubscription(deviceManager.devicePermissions(model).subscribe(new RxHttpSubscriber<DevicePermissionModel>() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                if (isViewAttached()) {
                    getView().toastMessage(msg);
                }
            }

            @Override
            public void onNext(DevicePermissionModel o) {
                super.onNext(o);
                if (isViewAttached()) {
                    getView().SetDevicePremission(o);
                }
            }
        }));
    }
}

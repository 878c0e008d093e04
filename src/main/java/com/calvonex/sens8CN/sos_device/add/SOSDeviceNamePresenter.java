/*
 * Sends the two server requests of SOS-device setup and reports the results to the view.
 * bindSOSDevice resolves the home with DeviceManager.checkHome and binds the scanned device, then
 * passes the new device id to the view. addDeviceName renames that device and then tells the view.
 */
package com.calvonex.sens8CN.sos_device.add;

import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.ThirdBindResponseModel;
import com.calvonex.sens8CN.logic.AccountManager;
import com.calvonex.sens8CN.logic.DeviceManager;

import java.util.List;

import retrofit2.converter.gson.NoBodyEntity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SOSDeviceNamePresenter extends BaseRxPresenter<SOSDeviceNameView> {

    private DeviceManager deviceManager;
    private AccountManager accountManager;

    public SOSDeviceNamePresenter(DeviceManager deviceManager, AccountManager accountManager) {
        this.deviceManager = deviceManager;
        this.accountManager = accountManager;
    }

    public void bindSOSDevice(String qrCode, String location, String addressText, long homeId, int userId ){

        // The result of checkHome is passed as the home argument; no schedulers are set on this
        // chain, unlike the rename below.
        deviceManager.bindSOSDevice(qrCode, location, addressText, deviceManager.checkHome(homeId, userId)).subscribe(new RxHttpSubscriber<ThirdBindResponseModel>() {

            @Override
            public void onNext(ThirdBindResponseModel thirdBindResponseModel) {
                super.onNext(thirdBindResponseModel);
                if (isViewAttached()) {
                    // The device id from the response reaches bindSuccess, which later uses it as
                    // the DeviceModel id in the rename.
                    getView().bindSuccess(thirdBindResponseModel.getDeviceId());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (isViewAttached()) {
                    // Only the exception's message is passed on, and it may be null.
                    getView().bindError(e.getMessage());
                }
            }

        });

    }

    public void addDeviceName(List<DeviceModel> model) {
        // The request runs on the IO scheduler and its results arrive on the Android main thread,
        // so the view is updated on the UI thread.
        deviceManager.addDeviceRename(model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxHttpSubscriber<NoBodyEntity>() {
                    @Override
                    public void onNext(NoBodyEntity noBodyEntity) {
                        super.onNext(noBodyEntity);
                        // Only success is overridden; failures go only to the RxHttpSubscriber
                        // base handling and produce no view callback.
                        if (isViewAttached()) {
                            getView().renameSuccess();
                        }

                    }
                });
    }


}

/*
 * Runs the two server calls of adding a smoke detector for SmokeNameView. bindSmoke registers the
 * scanned device with its location, address and home, and addDeviceName renames it afterwards.
 * Both run the request on the io scheduler, deliver on the main thread, and report back only while
 * a view is attached.
 */
package com.calvonex.sens8CN.smoke.add;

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

public class SmokeNamePresenter extends BaseRxPresenter<SmokeNameView> {

    private DeviceManager deviceManager;
    private AccountManager accountManager;

    public SmokeNamePresenter(DeviceManager deviceManager, AccountManager accountManager) {
        this.deviceManager = deviceManager;
        this.accountManager = accountManager;
    }

    public void bindSmoke(String qrCode, String location, String deviceName, long homeId, int userId) {
        // The fragment passes its address text as deviceName; the user's chosen name is set later
        // through addDeviceName. The home argument is whatever checkHome returns for the given
        // home and user ids.
        deviceManager.bindSmoke(qrCode, location, deviceName,
                deviceManager.checkHome(homeId, userId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxHttpSubscriber<ThirdBindResponseModel>() {
                    @Override
                    public void onNext(ThirdBindResponseModel response) {
                        super.onNext(response);
                        // The device id returned here is what bindSuccess uses to rename the
                        // device.
                        if (isViewAttached())
                            getView().bindSuccess(response.getDeviceId());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The raw exception message goes to bindError, which shows it to the user.
                        if (isViewAttached())
                            getView().bindError(e.getMessage());
                    }
                });
    }

    public void addDeviceName(List<DeviceModel> deviceModels) {
        deviceManager.addDeviceRename(deviceModels)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxHttpSubscriber<NoBodyEntity>() {
                    // There is no onError override here, so rename failures get only
                    // RxHttpSubscriber's own handling and the view is not told.
                    @Override
                    public void onNext(NoBodyEntity response) {
                        super.onNext(response);
                        if (isViewAttached())
                            getView().renameSuccess();
                    }
                });
    }
}

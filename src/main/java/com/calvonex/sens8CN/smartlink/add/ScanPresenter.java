/*
 * Runs each DeviceManager request on the io scheduler and delivers its result on the Android main
 * thread, then reports it to ScanView. Every callback first calls the base subscriber and then
 * touches the view only if one is still attached, so a reply that arrives after the fragment is
 * gone is dropped. The usual flow is checkGasLink, then bindThirdLink for type 7 devices, then
 * addDeviceName.
 */
package com.calvonex.sens8CN.smartlink.add;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.ThirdBindResponseModel;
import com.calvonex.sens8CN.http.model.ThirdCheckResponseModel;
import com.calvonex.sens8CN.logic.DeviceManager;

import java.util.List;

import retrofit2.converter.gson.NoBodyEntity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ScanPresenter extends BaseRxPresenter<ScanView> {

    private DeviceManager deviceManager;


    public ScanPresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    /**
     * Success calls the no-argument checkSuccess. Only 404 and 409 errors reach the view; any
     * other code is handled by the base subscriber alone.
     */
    public void checkSmartLink(String deviceId) {
        deviceManager.checkSmartLink(deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxHttpSubscriber<ThirdCheckResponseModel>() {
                    @Override
                    public void onNext(ThirdCheckResponseModel thirdCheckResponseModel) {
                        super.onNext(thirdCheckResponseModel);
                        if (isViewAttached()) {
                            getView().checkSuccess();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        if ((code == 404 || code == 409) && isViewAttached()) {
                            getView().checkFailed(msg);
                        }
                    }
                });
    }

    /**
     * Unlike checkSmartLink, every error reaches the view. 404 and 409 pass the server's message,
     * and any other code shows the generic gas_error text.
     */
    public void checkGasLink(String deviceId){
        deviceManager.checkGasLink(deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxHttpSubscriber<ThirdCheckResponseModel>() {
                    @Override
                    public void onNext(ThirdCheckResponseModel thirdCheckResponseModel) {
                        super.onNext(thirdCheckResponseModel);
                        if (isViewAttached()) {
                            getView().checkSuccess(thirdCheckResponseModel);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        if (!isViewAttached()) {
                            return;
                        }
                        if (code == 404 || code == 409) {
                            getView().checkFailed(msg);
                        } else {
                            getView().checkFailed(SensApp.getContext().getResources().getString(R.string.gas_error));
                        }
                    }
                });
    }

    /**
     * filiateId is the home ID read from preferences. On success the device ID from the bind reply
     * is passed to bindSuccess, which opens the naming dialog.
     */
    public void bindThirdLink(String deviceId, long filiateId){
        deviceManager.bindThirdLink(deviceId, filiateId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxHttpSubscriber<ThirdBindResponseModel>() {
                    @Override
                    public void onNext(ThirdBindResponseModel thirdBindResponseModel) {
                        super.onNext(thirdBindResponseModel);
                        if (isViewAttached()) {
                            getView().bindSuccess(thirdBindResponseModel.getDeviceId());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        if (isViewAttached()) {
                            getView().checkFailed(SensApp.getContext().getResources().getString(R.string.gas_error));
                        }
                    }
                });
    }

    /**
     * The response has no body, so success only means the rename was accepted. Any failure shows
     * the generic gas_error text.
     */
    public void addDeviceName(List<DeviceModel> deviceModels){
        deviceManager.addDeviceRename(deviceModels)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxHttpSubscriber<NoBodyEntity>() {
                    @Override
                    public void onNext(NoBodyEntity body) {
                        super.onNext(body);
                        if (isViewAttached()) {
                            getView().renameSuccess();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        if (isViewAttached()) {
                            getView().checkFailed(SensApp.getContext().getResources().getString(R.string.gas_error));
                        }
                    }
                });
    }
}

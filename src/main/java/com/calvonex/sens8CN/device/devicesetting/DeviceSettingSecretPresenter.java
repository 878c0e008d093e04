/*
 * Backs DeviceSettingSecretActivity with a device lookup, a config request and two 10-second
 * timeout timers. The config request and both timers are registered through addSubscription. Each
 * timer, when it fires, calls the matching view timeout method and then unsubscribes itself. The
 * End methods cancel a pending timer; the activity calls them once the matching RxBus
 * acknowledgement arrives. Each result reaches the view only while isViewAttached() holds.
 */
package com.calvonex.sens8CN.device.devicesetting;

import android.content.Context;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.device.light.LightInfoModel;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.HomeModel;
import com.calvonex.sens8CN.logic.DeviceManager;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeviceSettingSecretPresenter extends BaseRxPresenter<DeviceSettingSecretView> {

    private DeviceManager deviceManager;
    public Subscriber<Integer> cameraLightStatuTimeSub;
    public Subscriber<Integer> cameraCloseStatuTimeSub;

    public DeviceSettingSecretPresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    /**
     * Searches homes in list order and returns the first device whose serial number equals
     * deviceSN, or null if none matches. The found flag lets the inner break also end the outer
     * loop.
     */
    public DeviceModel getDeviceModelBySN(String deviceSN) {
        boolean found = false;
        DeviceModel device = null;
        for (HomeModel h : deviceManager.getHomeList()) {
            for (DeviceModel deviceModel : h.getDevices()) {
                if (deviceModel.getSerialNumber().equals(deviceSN)) {
                    found = true;
                    device = deviceModel;
                    break;
                }
            }
            if (found)
                break;
        }
        return device;
    }

    public void GetDeviceConfInfo(Context context, DeviceModel deviceModel){
        this.addSubscription(deviceManager.getOutDeviceLight(deviceModel).subscribe(new RxHttpSubscriber<LightInfoModel>(){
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

            // The view gets the fixed matchcode_error_msg string rather than msg, and only for
            // this coded failure. The other failure paths only run the base handling.
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                if (isViewAttached())
                    getView().getDeviceInfoError(context.getString(R.string.matchcode_error_msg));
            }

            // The whole LightInfoModel is forwarded, and the view parses its alarm-rule JSON.
            @Override
            public void onNext(LightInfoModel lightInfoModel) {
                super.onNext(lightInfoModel);
                if (isViewAttached())
                    getView().GetDeviceConfInfo(lightInfoModel);
            }
        }));
    }

    /**
     * Emits a single value after 10000 ms, delivered on the main thread. The subscriber is kept in
     * a field so EndCameraLightStatuWsTimeOutcheck can unsubscribe it; once unsubscribed, onNext
     * never runs. Calling this again replaces the field with the new timer.
     */
    public void CheckCameraLightStatuWSTimeOut(){
        cameraLightStatuTimeSub = new Subscriber<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Integer integer) {
                if (isViewAttached())
                    getView().StatuLightWedSocketTimeOut();
                EndCameraLightStatuWsTimeOutcheck();
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        };
        this.addSubscription(Observable.just(1).delay(10000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(cameraLightStatuTimeSub));
    }

    /**
     * Does nothing until a timer has been created.
     */
    public void EndCameraLightStatuWsTimeOutcheck(){
        if (cameraLightStatuTimeSub != null)
            cameraLightStatuTimeSub.unsubscribe();
    }

    /**
     * Same 10000 ms pattern as the status-light timer, but it ends in CameraCloseWebSocketTimeOut.
     */
    public void CheckCameraCloseStatuWSTimeOut(){
        cameraCloseStatuTimeSub = new Subscriber<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Integer integer) {
                if (isViewAttached())
                    getView().CameraCloseWebSocketTimeOut();
                EndCameraCloseStatuWsTimeOutcheck();
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        };
        this.addSubscription(Observable.just(1).delay(10000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(cameraCloseStatuTimeSub));
    }

    public void EndCameraCloseStatuWsTimeOutcheck(){
        if (cameraCloseStatuTimeSub != null)
            cameraCloseStatuTimeSub.unsubscribe();
    }
}

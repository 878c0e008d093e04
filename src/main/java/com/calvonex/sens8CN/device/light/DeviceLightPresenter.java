/*
 * Loads the light settings for a device and runs the WebSocket send timeout for DeviceLightView.
 * GetLightInfo turns every kind of failure into a null model, so the view only needs a null check.
 * CheckWebSocketTimeOut sets a 10 second one-shot timer that calls WebSocketTimeOut on the main
 * thread, and EndTimeOutcheck cancels the most recent timer when a reply comes first.
 */
package com.calvonex.sens8CN.device.light;

import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.logic.DeviceManager;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Describe: 灯光设置中 Presenter
 */

public class DeviceLightPresenter extends BaseRxPresenter<DeviceLightView> {

    private DeviceManager deviceManager;

    public DeviceLightPresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    /**
     * 获取灯光信息
     */
    public void GetLightInfo(DeviceModel deviceModel) {
        // The subscription is handed to the base presenter through addSubscription; each result
        // reaches the view only while it is attached.
        addSubscription(deviceManager.getOutDeviceLight(deviceModel)
                .subscribe(new RxHttpSubscriber<LightInfoModel>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Throwable errors, empty data and server status errors are all passed to
                        // the view as null.
                        super.onError(e);
                        if (isViewAttached()) {
                            getView().GetLightInfo(null);
                        }
                    }

                    @Override
                    public void onNoDataError() {
                        super.onNoDataError();
                        if (isViewAttached()) {
                            getView().GetLightInfo(null);
                        }
                    }

                    @Override
                    public void onError(int status, String message) {
                        super.onError(status, message);
                        if (isViewAttached()) {
                            getView().GetLightInfo(null);
                        }
                    }

                    @Override
                    public void onNext(LightInfoModel lightInfoModel) {
                        super.onNext(lightInfoModel);
                        if (isViewAttached()) {
                            getView().GetLightInfo(lightInfoModel);
                        }
                    }
                }));
    }

    /**
     * Holds only the most recent timer; a new call replaces it, so EndTimeOutcheck can cancel just
     * that one.
     */
    public Subscriber<Integer> timeSub;

    // 检测web socket 超时问题
    public void CheckWebSocketTimeOut() {
        timeSub = new Subscriber<Integer>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Integer integer) {
                if (isViewAttached())
                    getView().WebSocketTimeOut();
                // Unsubscribes once it has fired, which makes the timer one-shot.
                EndTimeOutcheck();
            }
        };
        // A single item is delayed 10 000 ms, set up on the io scheduler, and delivered on the
        // main thread so the view can update its dialogs and widgets.
        addSubscription(
                Observable.just(1)
                        .delay(10000L, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(timeSub));
    }

    // 取消 web socket 超时问题
    public void EndTimeOutcheck() {
        // Does nothing before the first timer exists; unsubscribing stops a pending onNext from
        // firing.
        if (null != timeSub) {
            timeSub.unsubscribe();
        }
    }
}

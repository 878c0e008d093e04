/*
 * Runs the 10-second wait for the device's reply to a sound change. CheckWebSocketTimeOut starts a
 * one-shot timer that tells an attached view about the timeout and then cancels itself.
 * EndTimeOutcheck cancels the timer early once a reply arrives.
 */
package com.calvonex.sens8CN.device.devicesetting.buzzer;

import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.logic.DeviceManager;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 设备设置-报警声音
 */
public class DeviceBuzzerPresenter extends BaseRxPresenter<DeviceBuzzerView> {
    /**
     * Holds only the latest timer, so a new CheckWebSocketTimeOut replaces it and EndTimeOutcheck
     * can cancel only that one.
     */
    public Subscriber<Integer> timeSub;
    private DeviceManager deviceManager;
    public DeviceBuzzerPresenter(DeviceManager deviceManager){
        this.deviceManager = deviceManager;
    }
    public void CheckWebSocketTimeOut() {
        // 等待10s，超时提示错误Dialog
        timeSub = new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onStart() {
                super.onStart();
            }


            @Override
            public void onNext(Integer integer) {
                if (isViewAttached()){
                    getView().WebSocketTimeOut();
                }
                EndTimeOutcheck();
            }
        };
        // Emits the single value 1 after 10,000 ms and delivers it on the Android main thread, so
        // onNext can touch views.
        addSubscription(Observable.just(1)
                .delay(10 * 1000,TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(timeSub));
    }
    public void EndTimeOutcheck(){
        if (timeSub!=null) timeSub.unsubscribe();
    }
}

/*
 * Runs the two 10 second reply timeouts for the camera blur screen, one for the on/off switch and
 * one for the blur level. Each Check method creates a fresh subscriber to a delayed single value.
 * It keeps that subscriber in a field so the matching Stop method can cancel it when a reply
 * arrives. Otherwise it tells the view, on the main thread, when the delay ends.
 */
package com.calvonex.sens8CN.device.devicesetting.camerasecret;

import com.calvonex.sens8CN.base.BaseRxPresenter;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CameraSecretSettingPresenter extends BaseRxPresenter<CameraSecretSettingView> {

    /**
     * Latest switch timer; each check replaces it, so StopCameraSwitchTimeOutcheck cancels only
     * the most recent one.
     */
    public Subscriber<Integer> cameraSwitchTimeSub;

    public void CheckCameraSwitchWebSocketTimeOut() {
        cameraSwitchTimeSub = new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Integer integer) {
                // After 10 seconds the view may no longer be attached, so the callback runs only
                // if it still is.
                if (isViewAttached()) {
                    getView().CameraSwitchWedSocketTimeOut();
                }
                // Unsubscribes after the single value, so a later Stop call finds nothing left to
                // cancel.
                StopCameraSwitchTimeOutcheck();
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        };
        // The value 1 only serves as a trigger. The delay decides when onNext runs, and observeOn
        // delivers it on the main thread for the view.
        addSubscription(Observable.just(1).delay(10000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cameraSwitchTimeSub));
    }

    public void StopCameraSwitchTimeOutcheck() {
        if (cameraSwitchTimeSub != null) {
            cameraSwitchTimeSub.unsubscribe();
        }
    }

    /**
     * Timer for a level change, created and cancelled the same way as cameraSwitchTimeSub.
     */
    public Subscriber<Integer> cameraVagueLevelTimeSub;

    public void CheckCameraVagueLevelWebSocketTimeOut() {
        cameraVagueLevelTimeSub = new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Integer integer) {
                if (isViewAttached()) {
                    getView().CameraVagueLevelWebSocketTimeOutcheck();
                }
                StopCameraVagueLevelTimeOutcheck();
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        };
        addSubscription(Observable.just(1).delay(10000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cameraVagueLevelTimeSub));
    }

    public void StopCameraVagueLevelTimeOutcheck() {
        if (cameraVagueLevelTimeSub != null) {
            cameraVagueLevelTimeSub.unsubscribe();
        }
    }


}

/*
 * Runs a single 5-second timeout and tells the attached view when it expires. Each call to
 * CheckWebSocketTimeOut cancels any earlier timer first, and EndTimeOutcheck cancels the current
 * one, so at most one timer started here is pending at a time.
 */
package com.calvonex.sens8CN.device.resetwifi;

import com.calvonex.sens8CN.base.BaseRxPresenter;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeviceWifiSetPresenter extends BaseRxPresenter<DeviceWifiSetView> {
    /**
     * Subscriber of the current timer; replaced on every CheckWebSocketTimeOut call.
     */
    public Subscriber<Integer> timeSub;

    public void CheckWebSocketTimeOut(){
        EndTimeOutcheck();
        timeSub = new Subscriber<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Integer integer) {
                // Unsubscribing before the callback ends this timer, since the view's handler
                // starts a new one.
                unsubscribe();
                if(isViewAttached()){
                    getView().getWifiStatuTimeOut();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        };
        // Emits the value 1 once after 5000 ms and delivers it on the Android main thread, so the
        // view callback can update the UI directly.
        addSubscription(
                Observable.just(1)
                        .delay(1000*5, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(timeSub)
        );
    }

    public void EndTimeOutcheck(){
        // Does nothing before the first timer; unsubscribing a subscriber that already finished
        // has no effect.
        if(timeSub!=null){
            timeSub.unsubscribe();
        }
    }
}

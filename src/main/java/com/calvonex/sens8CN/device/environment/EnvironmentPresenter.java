/*
 * Loads an environment device's configuration and runs two separate ten-second timeouts for
 * WebSocket pushes, reporting each result to an EnvironmentView. GetDeviceConfInfo fetches through
 * DeviceManager.getOutDeviceLight and hands the view either the LightInfoModel or an error text.
 * Each Check...TimeOut method starts a timer that tells the view, on the main thread, that no push
 * arrived for the given key. The matching ...EndTimeOutcheck cancels that timer if it is called
 * first. Every subscription goes through addSubscription, and view calls are skipped when no view
 * is attached.
 */
package com.calvonex.sens8CN.device.environment;

import android.content.Context;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.device.light.LightInfoModel;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.logic.DeviceManager;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EnvironmentPresenter extends BaseRxPresenter<EnvironmentView> {

    private DeviceManager deviceManager;

    /**
     * Each field holds the subscriber of the latest timer of its kind, and a new check replaces
     * it. This means only the newest timer can be cancelled through the end-check methods.
     */
    public Subscriber<Integer> alarmOptionTimeSub;
    public Subscriber<Integer> environmentContentTimeSub;

    public EnvironmentPresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    /***
     * 获取设备配置
     */
    public void GetDeviceConfInfo(final Context context,DeviceModel deviceModel){
        addSubscription(deviceManager.getOutDeviceLight(deviceModel)
                .subscribe(new RxHttpSubscriber<LightInfoModel>() {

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

                    // Every status code produces the same matchcode_error_msg text, and context is
                    // used only to resolve that string.
                    @Override
                    public void onError(int statusCode, String errorMsg) {
                        super.onError(statusCode, errorMsg);
                        if (isViewAttached()) {
                            getView().getDeviceInfoError(context.getString(R.string.matchcode_error_msg));
                        }
                    }

                    @Override
                    public void onNext(LightInfoModel lightInfoModel) {
                        super.onNext(lightInfoModel);
                        if (isViewAttached()) {
                            getView().GetDeviceConfInfo(lightInfoModel);
                        }
                    }
                }));
    }



    /**
     * 检测报警配置 WebSocket推送超时
     */
    public  void CheckAlarmOptionSocketTimeOut(final String key){

        // The subscriber is stored before subscribing, so AlarmOptionEndTimeOutcheck can reach it
        // while the delay is still pending.
        alarmOptionTimeSub = new Subscriber<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Integer allTime) {
                // Runs once, about 10000 ms after the check started. The key is handed back so the
                // view knows which push timed out.
                if(isViewAttached()){
                    getView().AlarmOptionWebSocketTimeOut(key);
                }
                // Unsubscribing after the single value marks the timer finished, so a later
                // end-check call on it has no effect.
                unsubscribe();
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        };

        // The value 1 only serves as a trigger. observeOn(mainThread) delivers it on the UI
        // thread, where the view may be touched; a check started at time t reports at about t plus
        // 10 s.
        addSubscription(Observable.just(1)
                .delay(10000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(alarmOptionTimeSub));
    }

    /**
     * Call this when the expected alarm push arrives. The null check covers a call made before any
     * alarm timer has been started.
     */
    public void AlarmOptionEndTimeOutcheck(){
        if(alarmOptionTimeSub!=null){
            alarmOptionTimeSub.unsubscribe();
        }
    }

    /**
     * 检测数据 WebSocket推送超时
     */
    public  void CheckEnvironmentContentSocketTimeOut(final String key){

        // Uses the same pattern as the alarm timer but its own field, so the two timeouts run and
        // are cancelled independently.
        environmentContentTimeSub = new Subscriber<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Integer allTime) {
                if(isViewAttached()){
                    getView().EnvironmentContentWebSocketTimeOut(key);
                }
                unsubscribe();
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        };

        addSubscription(Observable.just(1)
                .delay(10000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(environmentContentTimeSub));
    }

    /**
     * Call this when the expected data push arrives. A timer that has already fired or been
     * cancelled is unaffected.
     */
    public void EnvironmentContentEndTimeOutcheck(){
        if(environmentContentTimeSub!=null){
            environmentContentTimeSub.unsubscribe();
        }
    }
}

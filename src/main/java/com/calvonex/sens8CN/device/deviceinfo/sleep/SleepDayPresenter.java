/*
 * Fetches one window of sleep data through `DeviceManager` and hands it to the attached day view.
 * The request is subscribed on the IO scheduler. Errors are only logged, so the view is not told
 * about a failure and keeps its "no data" state. Results that arrive after the view detaches, or
 * that are null, are dropped.
 */
package com.calvonex.sens8CN.device.deviceinfo.sleep;

import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.SleepModel;
import com.calvonex.sens8CN.logic.DeviceManager;
import com.calvonex.sens8CN.util.DebugLog;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class SleepDayPresenter extends BaseRxPresenter<SleepDayView>{

    private static final String TAG = "SleepDayPresenter";

    private DeviceManager deviceManager;

    public SleepDayPresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    public void querySleepData(DeviceModel deviceModel, long start, long end){
        DebugLog.d("SleepDayPresenter====================start = " + String.valueOf(start) + "end = " + String.valueOf(end));
        // `start` and `end` are passed on as given; the day fragment sends them in seconds, before
        // its chart widening.
        deviceManager.getSleepData(deviceModel, start, end).subscribeOn(Schedulers.io()).subscribe(new Subscriber<SleepModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                DebugLog.d("SleepDayPresenter================querySleepData onError");
            }

            @Override
            public void onNext(SleepModel sleepData) {
                // Checking attachment first keeps a late result from reaching a fragment whose
                // views are gone.
                if(isViewAttached()){
                    DebugLog.d("SleepDayPresenter================querySleepData onnext");
                    if(sleepData != null){
                        getView().onSleepDayLoad(sleepData);
                    }
                }
            }
        });
    }

}

/*
 * Loads sleep data for a device and time range through DeviceManager and hands each non-null
 * result to the attached SleepMonthView. The request is subscribed on the io scheduler; no
 * observeOn is applied here, so onNext runs on the thread the observable emits on.
 */
package com.calvonex.sens8CN.device.deviceinfo.sleep;

import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.SleepModel;
import com.calvonex.sens8CN.logic.DeviceManager;
import com.calvonex.sens8CN.util.DebugLog;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class SleepMonthPresenter extends BaseRxPresenter<SleepMonthView> {
    private DeviceManager deviceManager;
    private static final String TAG = "SleepMonthPresenter";

    public SleepMonthPresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    /**
     * start and end are passed unchanged to getSleepData; the fragment supplies them in seconds.
     */
    public void querySleepData(DeviceModel deviceModel, long start, long end) {
        DebugLog.d(TAG + "====================start = " + String.valueOf(start) + "end = " + String.valueOf(end));
        Observable<SleepModel> observable = deviceManager.getSleepData(deviceModel, start, end);
        observable.subscribeOn(Schedulers.io()).subscribe(new Subscriber<SleepModel>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged, so the view gets no callback.
                DebugLog.d(TAG + "================querySleepData onError");
            }

            @Override
            public void onNext(SleepModel response) {
                // Results that arrive after the view has detached are dropped, as are null
                // responses.
                if (isViewAttached()) {
                    DebugLog.d(TAG + "================querySleepData onnext");
                    if(response != null) {
                        getView().onSleepMonthLoad(response);
                    }
                }
            }
        });
    }
}

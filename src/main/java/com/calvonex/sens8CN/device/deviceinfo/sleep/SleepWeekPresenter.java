/*
 * Fetches a week of sleep data through DeviceManager and hands each non-null result to the
 * attached SleepWeekView. The fragment calls querySleepData with the week bounds; the result
 * arrives later through onSleepWeekLoad, or is dropped if the view has detached by then.
 */
package com.calvonex.sens8CN.device.deviceinfo.sleep;

import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.SleepModel;
import com.calvonex.sens8CN.logic.DeviceManager;
import com.calvonex.sens8CN.util.DebugLog;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class SleepWeekPresenter extends BaseRxPresenter<SleepWeekView> {
    private static final String TAG = "SleepWeekPresenter";

    private DeviceManager deviceManager;

    public SleepWeekPresenter(DeviceManager deviceManager){
        this.deviceManager =deviceManager;
    }

    /**
     * from and end are passed through unchanged; the fragment sends seconds. Errors are only
     * logged, so on failure the view gets no callback and the chart keeps its no-data text.
     */
    public void querySleepData(DeviceModel deviceModel , long from , long end){
        DebugLog.d(TAG+"====================start = "+String.valueOf(from)+"end = "+String.valueOf(end));
        deviceManager.getSleepData(deviceModel,from,end)
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<SleepModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        DebugLog.d(TAG+"================querySleepData onError");
                    }

                    @Override
                    public void onNext(SleepModel sleepModel) {
                        // Attachment is checked at delivery time, because the request may finish
                        // after the view is gone.
                        if(isViewAttached()){
                            DebugLog.d(TAG+"================querySleepData onnext");
                            if(null!=sleepModel)
                            getView().onSleepWeekLoad(sleepModel);
                        }
                    }
                });
    }
}

/*
 * Loads the week's data for ToiletWeekFragment. queryToiletData asks DeviceManager for data
 * between the given times, subscribing on the IO scheduler, and passes each non-null result to the
 * view while it is attached. Errors are only logged, so the view is never called and keeps its
 * initial chart.
 */
package com.calvonex.sens8CN.device.deviceinfo.toilet;

import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.SleepModel;
import com.calvonex.sens8CN.logic.DeviceManager;
import com.calvonex.sens8CN.util.DebugLog;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class ToiletWeekPresenter extends BaseRxPresenter<ToiletWeekView> {
    private static final String TAG = "ToiletWeekPresenter";
    /**
     * Supplied by the fragment through ManagerProvider when it creates the presenter.
     */
    private DeviceManager deviceManager;

    public ToiletWeekPresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    public void queryToiletData(DeviceModel deviceModel, long startTime, long endTime) {
        DebugLog.d("ToiletWeekPresenter====================start = " + startTime + "end = " + endTime);
        deviceManager.getSleepData(deviceModel,startTime, endTime)
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<SleepModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        DebugLog.d(TAG+"================queryToiletData onError");
                    }

                    @Override
                    public void onNext(SleepModel toiletModel) {
                        // Results that arrive after the view has detached are dropped.
                        if (isViewAttached()) {
                            DebugLog.d(TAG+"================queryToiletData onnext");
                            if (toiletModel != null) {
                                getView().onToiletWeekLoad(toiletModel);
                            }
                        }
                    }
                });
    }

}

/*
 * Requests sleep data for a device over a span through DeviceManager and hands each non-null
 * result to the attached ToiletMonthView. The subscription work starts on the io scheduler.
 * onError only logs and onCompleted does nothing, so a failed request leaves the month chart and
 * texts as they were.
 */
package com.calvonex.sens8CN.device.deviceinfo.toilet;

import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.SleepModel;
import com.calvonex.sens8CN.logic.DeviceManager;
import com.calvonex.sens8CN.util.DebugLog;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class ToiletMonthPresenter extends BaseRxPresenter<ToiletMonthView>{
    private static final String TAG = "ToiletMonthPresenter";

    private DeviceManager deviceManager;

    public ToiletMonthPresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    /**
     * The month page passes the current month's start and end here, both in seconds, and they
     * reach getSleepData unchanged.
     */
    public void queryToiletData(DeviceModel deviceModel, final long startTime, final long endTime) {
        DebugLog.d(TAG+"====================" + "start = " + startTime + "end = " + endTime);

        deviceManager.getSleepData(deviceModel, startTime, endTime)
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
                    public void onNext(SleepModel sleepModel) {
                        // Skips results once the view is detached, so a departed fragment's chart
                        // is never touched; a null model is also never forwarded.
                        if (!isViewAttached()) {
                            return;
                        }
                        DebugLog.d(TAG+"================queryToiletData onnext");

                        if (sleepModel != null) {
                            getView().onToiletMonthLoad(sleepModel);
                        }
                    }
                });
    }
}

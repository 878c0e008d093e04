/*
 * Requests a device's history for one sensor code through DeviceManager and hands the result to
 * the attached view. Successful results are passed through as they are, and each of the three
 * error callbacks passes an empty list instead, so the view always gets a call and can close its
 * loading dialog.
 */
package com.calvonex.sens8CN.device.deviceinfo.historychart;

import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.HistoryBean;
import com.calvonex.sens8CN.logic.DeviceManager;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class HistoryChartPresenter extends BaseRxPresenter<HistoryChartView> {
    private DeviceManager deviceManager;

    public HistoryChartPresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    /**
     * The type is the sensor code string chosen by the activity from its chart type.
     */
    public void getHistoryValueArray(DeviceModel device,String type){
        Subscription subscription = deviceManager.getEnvironmentHistory(device,type)
                .subscribe(new RxHttpSubscriber<List<HistoryBean>>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The view may be detached by the time a response arrives, so each
                        // callback checks before using it.
                        if (isViewAttached()){
                            getView().refreshHistoryValue(new ArrayList<HistoryBean>());
                        }
                    }

                    @Override
                    public void onNoDataError() {
                        super.onNoDataError();
                        if (isViewAttached()){
                            getView().refreshHistoryValue(new ArrayList<HistoryBean>());
                        }
                    }

                    @Override
                    public void onError(int errCode, String msg) {
                        super.onError(errCode, msg);
                        if (isViewAttached()){
                            getView().refreshHistoryValue(new ArrayList<HistoryBean>());
                        }
                    }

                    @Override
                    public void onNext(List<HistoryBean> historyBeans) {
                        super.onNext(historyBeans);
                        if (isViewAttached()){
                            getView().refreshHistoryValue(historyBeans);
                        }
                    }
                });
        // Registering the subscription with the base presenter lets it be handled together with
        // the presenter's other subscriptions.
        addSubscription(subscription);
    }
}

/*
 * Loads a device's smart-link history through DeviceManager and passes it to the attached
 * HistoryView. It also looks up a device model by UUID. The request runs on the IO scheduler and
 * its result is delivered on the Android main thread, so the view callback can update the UI
 * directly.
 */
package com.calvonex.sens8CN.smartlink.history;

import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.SmartLinkHistoryResponse;
import com.calvonex.sens8CN.logic.DeviceManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HistoryPresenter extends BaseRxPresenter<HistoryView> {
    private DeviceManager deviceManager;

    public HistoryPresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    public void getHistory(String deviceUUID, String beginTime)
    {
        deviceManager.getSmartLinkHistory(deviceUUID,beginTime).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new RxHttpSubscriber<SmartLinkHistoryResponse>(){
            @Override
            public void onNext(SmartLinkHistoryResponse historyResponse) {
                super.onNext(historyResponse);
                // A response that arrives after the view has detached, for example after the
                // screen was closed, is dropped.
                if(isViewAttached())
                {
                    getView().onHistoryLoad(historyResponse);
                }
            }
        });
    }
    /**
     * Returns whatever the DeviceManager lookup gives for this UUID.
     */
    public DeviceModel getDeviceModel(String uuid){
        return deviceManager.getDeviceByUUID(uuid);
    }
}

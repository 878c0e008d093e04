/*
 * Sends a device-permission update for a guest and reports the result to DelGuestView. delGuest
 * passes the device, its current name and the JSON change list to
 * DeviceManager.updateDevicePermissions. It subscribes with an RxHttpSubscriber and hands the
 * subscription to the base presenter through addSubscription. onNext maps to DeleteGuestSuccess
 * and onError to DeleteGuestFailed, each only while a view is attached.
 */
package com.calvonex.sens8CN.smartlink.setting;

import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.logic.DeviceManager;

import retrofit2.converter.gson.NoBodyEntity;
import rx.Observable;
import rx.Subscription;

public class DelGuestPresenter extends BaseRxPresenter<DelGuestView> {
    private DeviceManager deviceManager;

    public DelGuestPresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    public void delGuest(DeviceModel deviceModel,String guest){
        // The current device name is sent unchanged along with the change list.
        Observable<NoBodyEntity> bodyEntityObservable = deviceManager.updateDevicePermissions(deviceModel,deviceModel.getDeviceName(),guest);
        Subscription subscription = bodyEntityObservable.subscribe(new RxHttpSubscriber<NoBodyEntity>(){

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(int code,String msg) {
                super.onError(code, msg);
                if(isViewAttached()){
                    getView().DeleteGuestFailed();
                }
            }

            @Override
            public void onNext(NoBodyEntity bodyEntity) {
                super.onNext(bodyEntity);
                if(isViewAttached()){
                    getView().DeleteGuestSuccess();
                }
            }
        });
        // The subscription is registered with BaseRxPresenter alongside the presenter's other
        // subscriptions.
        addSubscription(subscription);
    }
}

/*
 * Loads a device's light info through the DeviceManager and passes it to the motion test view. The
 * subscription is registered with the base presenter. The result is delivered only while a view is
 * attached, so a reply that arrives after detach is dropped.
 */
package com.calvonex.sens8CN.device.deviceinfo.motionzone;

import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.device.light.LightInfoModel;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.logic.DeviceManager;

import rx.Observable;

public class MotionTestPresenter extends BaseRxPresenter<MotionTestView> {

    private DeviceManager deviceManager;

    public MotionTestPresenter(DeviceManager deviceManager){
        this.deviceManager = deviceManager;
    }

    public void GetLightInfo(DeviceModel deviceModel){
        Observable<LightInfoModel> observable = deviceManager.getOutDeviceLight(deviceModel);
        // Apart from onNext, each override defers to RxHttpSubscriber's own handling, so only a
        // successful result is forwarded to the view here.
        addSubscription(observable.subscribe(new RxHttpSubscriber<LightInfoModel>(){
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNoDataError() {
                super.onNoDataError();
            }

            @Override
            public void onNext(LightInfoModel bind) {
                super.onNext(bind);
                if (isViewAttached()) {
                    getView().GetLightInfo(bind);
                }
            }
        }));
    }

}

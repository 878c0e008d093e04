/*
 * Presenter for the device mode screen. It fetches a device's safe mode, shadow motion settings
 * and light info through DeviceManager, and runs two ten-second timers whose expiry tells the view
 * that setting a mode or a hardware value took too long. Each subscription is registered with
 * addSubscription, and every callback checks isViewAttached before touching the view, so results
 * that arrive after the view detaches are dropped. A caller starts a timer before a change and
 * calls the matching end method once the change is confirmed; otherwise the overtime callback
 * fires. The two update methods edit, in place, the DeviceModel that DeviceManager returns for a
 * UUID.
 */
package com.calvonex.sens8CN.device.devicemode;

import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.device.light.LightInfoModel;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.SafeModeModel;
import com.calvonex.sens8CN.http.model.ShadowModel;
import com.calvonex.sens8CN.logic.DeviceManager;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ModePresenter extends BaseRxPresenter<ModeView> {

    private DeviceManager deviceManager;

    public ModePresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    /**
     * Holds only the subscriber from the most recent startTimeoutCheck call, and that is the one
     * endTimeOutcheck cancels.
     */
    Subscriber<Integer> timeSub;

    public void startTimeoutCheck() {
        timeSub = new Subscriber<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Integer integer) {
                if (isViewAttached()) {
                    getView().onSetModeOverTime();
                }
            }

            @Override
            public void onStart() {
                    super.onStart();
            }
        };
        // Emits a single value after 10000 ms; observeOn delivers it on the Android main thread,
        // so onSetModeOverTime runs on the UI thread.
        addSubscription(Observable.just(1).delay(10000,TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(timeSub));
    }

    public void endTimeOutcheck() {
        // The null check covers a call made before any start. Unsubscribing drops the pending
        // delayed value, so onSetModeOverTime never runs for that timer.
        if(null!=timeSub){
            timeSub.unsubscribe();
        }
    }

    Subscriber<Integer> hwTimeSub;

    /**
     * Same ten-second timer as startTimeoutCheck, but it reports through onSetHWOverTime and
     * reports on error as well.
     */
    public void startHWTimeoutCheck() {
        hwTimeSub = new Subscriber<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // An error in the timer chain is treated the same as a timeout.
                if (isViewAttached()) {
                    getView().onSetHWOverTime();
                }
            }

            @Override
            public void onNext(Integer integer) {
                if (isViewAttached()) {
                    getView().onSetHWOverTime();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        };
        addSubscription(Observable.just(1).delay(10000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(hwTimeSub));
    }

    public void endHWTimeOutcheck() {
        if (null != hwTimeSub) {
            hwTimeSub.unsubscribe();
        }
    }
    public void queryDeviceMode(DeviceModel device){
        // A failed query shows its message as a toast; a successful result goes to onModeLoad.
        addSubscription(deviceManager.queryDeviceMode(device)
                .subscribe(new RxHttpSubscriber<SafeModeModel>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        if (isViewAttached()) {
                            getView().toastMessage(msg);
                        }
                    }
                    @Override
                    public void onNext(SafeModeModel safeModeModel) {
                        super.onNext(safeModeModel);
                        if(isViewAttached()){
                            getView().onModeLoad(safeModeModel);
                        }
                    }
                }));
    }

    public void queryMotionSetting(int ret,DeviceModel device){
        // ret is passed to queryShadow unchanged. The result is forwarded to onMotionLoad, and a
        // failure is shown as a toast.
        addSubscription(deviceManager.queryShadow(ret,device)
                .subscribe(new RxHttpSubscriber<ShadowModel>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }
                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        if (isViewAttached()) {
                            getView().toastMessage(msg);
                        }
                    }
                    @Override
                    public void onNext(ShadowModel shadowModel) {
                        super.onNext(shadowModel);
                        if (isViewAttached()) {
                            getView().onMotionLoad(shadowModel);
                        }
                    }
}));
    }

    public void GetLightInfo(DeviceModel device){
        // Only a successful result reaches the view, through GetMotionSensitivityInfo. Every
        // failure override just calls the base class, so no failure from this query reaches the
        // view here.
        addSubscription(deviceManager.getOutDeviceLight(device)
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
                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                    }

                    @Override
                    public void onNext(LightInfoModel lightInfoModel) {
                        super.onNext(lightInfoModel);
                        if(isViewAttached()){
                            getView().GetMotionSensitivityInfo(lightInfoModel);
                        }
                    }
                }));
    }

    public void updateDeviceModelMode(String deviceUuid,int workMode){
        // Does nothing when no device matches the UUID; otherwise the work mode is written into
        // that device's dss object.
        DeviceModel dm = deviceManager.getDeviceByUUID(deviceUuid);
        if(null!=dm){
            dm.getDss().setWorkMode(workMode);
        }
    }

    public void updateDeviceModelFirstAuto(String deviceUuid,boolean firstAuto){
        // Uses the same lookup as updateDeviceModelMode, so an unknown UUID is ignored.
        DeviceModel dm = deviceManager.getDeviceByUUID(deviceUuid);
        if(null!=dm){
            dm.setFirstAuto(firstAuto);
        }
    }

    public DeviceModel getDeviceModel(long id){
        return deviceManager.getDeviceByID(id);
    }

}

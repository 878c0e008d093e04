/*
 * Presenter for the firmware upgrade screen. It runs a five-minute timeout and a firmware-version
 * query and reports both to the attached view on the main thread. startTimeoutCheck and
 * EndTimeOutcheck share timeSub, the timeout started most recently, while getFirewareVersion
 * passes the server's list to setFirewareVersion.
 */
package com.calvonex.sens8CN.device.update;

import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.FirmwareBeanResponse;
import com.calvonex.sens8CN.logic.DeviceManager;
import com.calvonex.sens8CN.logic.ManagerProvider;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UpdateDeviceStepTwoPresenter extends BaseRxPresenter<UpdateDeviceStepTwoView> {
    private DeviceManager mDeviceManager;
    /**
     * Each startTimeoutCheck replaces this, so EndTimeOutcheck cancels only the newest timeout;
     * the activity ends the old one before starting another when it restarts.
     */
    public Subscriber<Integer> timeSub;

    public UpdateDeviceStepTwoPresenter(DeviceManager deviceManager) {
        this.mDeviceManager = deviceManager;
    }

    public List<DeviceModel> getDeviceModel() {
        return mDeviceManager.getDeviceModels();
    }

    /**
     * Emits a single value after 5 × 60 × 1000 = 300000 ms, computed on the io scheduler and
     * delivered on the main thread.
     */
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
                    getView().cancelUpdateCallback();
                }
                // Unsubscribing after firing makes isUnsubscribed return true, so onDestroy skips
                // ending it again.
                EndTimeOutcheck();
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        };
        addSubscription(Observable.just(1).delay(5 * 60 * 1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(timeSub));
    }

    /**
     * Does nothing when no timeout was started; a second call has no further effect.
     */
    public void EndTimeOutcheck() {
        if (timeSub != null)
            timeSub.unsubscribe();
    }

    public boolean isUnsubscribed() {
        return timeSub == null || timeSub.isUnsubscribed();
    }

    /**
     * Takes the DeviceManager from ManagerProvider rather than the constructor field and skips the
     * query when that manager or the model is null; on error the view is not called.
     */
    public void getFirewareVersion(DeviceModel deviceModel) {
        DeviceManager mDeviceManager = ManagerProvider.providerDeviceManager();
        if (mDeviceManager == null || deviceModel == null)
            return;
        addSubscription(mDeviceManager.getFirewareVersion(deviceModel).subscribe(new RxHttpSubscriber<List<FirmwareBeanResponse>>() {
            @Override
            public void onNext(List<FirmwareBeanResponse> firmware) {
                if (isViewAttached()) {
                    getView().setFirewareVersion(firmware);
                }
            }

            @Override
            public void onError(int code, String e) {
                super.onError(code, e);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        }));
    }
}

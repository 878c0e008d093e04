/*
 * Presenter for the Dropbox screens, backed by DeviceManager. It loads the linkable devices and
 * passes them to getDeviceLinkable, looks up a device model by id, and runs a one-shot 30-second
 * timeout. The timeout calls uploadTokenWebsocketOverTime unless endTimeOutcheck cancels it first.
 * Its subscriptions are registered through addSubscription on the base presenter.
 */
package com.calvonex.sens8CN.me.cloud;

import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.entity.LinkDeviceEntity;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.logic.DeviceManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DropBoxPresenter extends BaseRxPresenter<DropBoxView> {
    private DeviceManager deviceManager;
    public static final String TAG = "CloudStorageActivity";
    public DropBoxPresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    /**
     * No subscribeOn or observeOn is set here, so the threads are whatever the DeviceManager
     * observable uses. Errors go only to the base subscriber, and the view is not told.
     */
    public void getDevicesLinable() {
        addSubscription(
                deviceManager.getCloudStorageLinkable().subscribe(new RxHttpSubscriber<List<LinkDeviceEntity>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onNext(List<LinkDeviceEntity> deviceEntities) {
                        super.onNext(deviceEntities);
                        if (isViewAttached())
                            getView().getDeviceLinkable(deviceEntities);
                    }

                    @Override
                    public void onError(int status, String msg) {
                        super.onError(status, msg);
                    }
                })
        );
    }

    public DeviceModel getDeviceModel(long deviceID) {
        return deviceManager.getDeviceByID(deviceID);
    }

    /**
     * Holds the pending timeout so that endTimeOutcheck can cancel it. It is null when no timeout
     * is pending.
     */
    public Subscriber<Integer> timeSub;
    /**
     * Each call replaces timeSub with a new subscriber, so starts should be paired with
     * endTimeOutcheck.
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
                // Clears the field first, so a later endTimeOutcheck does nothing. Only then is
                // the view notified.
                endTimeOutcheck();
                if (isViewAttached()) {
                    getView().uploadTokenWebsocketOverTime();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        };
        // Emits a single item after 30000 ms, that is 30 seconds, and delivers it on the main
        // thread where the view is touched.
        addSubscription(Observable.just(1).delay(30000L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(timeSub));
    }

    /**
     * Unsubscribing stops the delayed emission before it fires. The null check lets this run
     * repeatedly or with no timeout pending.
     */
    public void endTimeOutcheck() {
        if (timeSub != null) {
            timeSub.unsubscribe();
            timeSub = null;
        }
    }

}

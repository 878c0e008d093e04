/*
 * Runs the schedule list requests and a save timeout for a device. It loads the device's
 * schedules, saves one schedule and then reads the list again, and runs a 10-second save timer.
 * Every request goes through DeviceManager and is registered with addSubscription. Results reach
 * ScheduleTimeListView only while isViewAttached() holds, and setData's flag is true after a plain
 * load and false after a save. Callers pair SendScheduleTimeOut with EndTimeOutcheck, and the only
 * state these two share is the latest timer subscriber.
 */
package com.calvonex.sens8CN.device.devicemode.schedule;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.logic.DeviceManager;
import com.calvonex.sens8CN.util.DebugLog;

import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.converter.gson.NoBodyEntity;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ScheduleTimeListPresenter extends BaseRxPresenter<ScheduleTimeListView> {

    /**
     * Source of the schedule requests; each of its calls used here returns an Observable that this
     * presenter subscribes to through addSubscription.
     */
    private DeviceManager deviceManager;
    /**
     * Latest timeout subscriber. SendScheduleTimeOut replaces it on each call; EndTimeOutcheck and
     * the timer's own identity check read it.
     */
    private Subscriber<Integer> sendScheduleTimeOut;

    public ScheduleTimeListPresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    /**
     * Fires once, 10 seconds after the call. It tells an attached view that the save timed out,
     * unless a later call has replaced it, then cancels itself. Each call replaces the field, so
     * EndTimeOutcheck can only cancel the most recent timer.
     */
    public void SendScheduleTimeOut() {
        sendScheduleTimeOut = new Subscriber<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Integer o) {
                if (isViewAttached() && this == sendScheduleTimeOut) {
                    getView().SendScheduleTimeout();
                }
                unsubscribe();
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        };
        // The single value waits 10 seconds and is then delivered on the main thread, where the
        // view is touched.
        addSubscription(Observable.just(1).delay(10000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(sendScheduleTimeOut));

    }

    /**
     * Cancels only the timer held in sendScheduleTimeOut. It does nothing before the first
     * SendScheduleTimeOut call, and calling it after the timer has fired has no further effect.
     */
    public void EndTimeOutcheck() {
        if (sendScheduleTimeOut != null) {
            sendScheduleTimeOut.unsubscribe();
        }
    }

    /**
     * Fetches the device's schedules once and hands them to the view with islist true. The
     * progress dialog opens in onStart; it is closed on success, or on a coded error, which also
     * toasts the server message.
     */
    public void loadSchedules(DeviceModel deviceModel) {
        addSubscription(deviceManager.listSchedules(deviceModel)
                .subscribe(new RxHttpSubscriber<List<ScheduleModel>>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        if (isViewAttached()) {
                            getView().showProgressDialog(0,false);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        if (isViewAttached()) {
                            getView().dissProgressDialog();
                            getView().toastMessage(msg);
                        }
                    }

                    @Override
                    public void onNext(List<ScheduleModel> scheduleModels) {
                        super.onNext(scheduleModels);
                        if (isViewAttached()) {
                            getView().dissProgressDialog();
                            getView().setData(scheduleModels,true);
                        }
                    }
                }));
    }

    /**
     * Saves one schedule and then, through flatMap, fetches the whole list again, so the view gets
     * the list as it stands after the update, with islist false. A failure in either request ends
     * the chain.
     */
    public void updateSchedule(ScheduleModel scheduleModel, final DeviceModel deviceModel ) {
        addSubscription(deviceManager.updateSchedules(scheduleModel,deviceModel)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (isViewAttached()) {

                        }
                    }
                })
                .flatMap(new Func1<NoBodyEntity, Observable<List<ScheduleModel>>>() {
                    @Override
                    public Observable<List<ScheduleModel>> call(NoBodyEntity noBodyEntity) {
                        // This runs only after the update emits, so the fetched list includes the
                        // saved change; the NoBodyEntity itself is not used.
                        return deviceManager.listSchedules(deviceModel);
                    }
                })
                .subscribe(new RxHttpSubscriber<List<ScheduleModel>>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        if (isViewAttached()) {

                        }
                    }

                    // For a Throwable failure the view gets the fixed setting-failed toast and a
                    // SaveError call.
                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        DebugLog.i("RxHttpSubscriberSchedule msg");
                        if (isViewAttached()) {
                            getView().toastMessage(R.string.setting_failed);
                            getView().SaveError();
                        }
                    }

                    // A coded error is only logged here together with its message; this override
                    // does not notify the view.
                    @Override
                    public void onError(int code, String msg) {
                        DebugLog.i("RxHttpSubscriberSchedule msg"+msg);
                        super.onError(code, msg);

                    }

                    @Override
                    public void onNext(List<ScheduleModel> scheduleModels) {
                        super.onNext(scheduleModels);
                        if (isViewAttached()) {
                            getView().dissProgressDialog();
                            getView().setData(scheduleModels,false);
                        }
                    }
                }));
    }
}

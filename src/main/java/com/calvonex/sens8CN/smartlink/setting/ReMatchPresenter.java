/*
 * Polls the server to learn whether a device with a given QR code has come online after network
 * pairing, and reports success or failure to an attached ReMatchView. startCheckSmartLinkMatch
 * starts an interval timer. Each of its first 19 ticks sends one state request through
 * checkSmartLinkState, and the 20th tick reports failure. Either an online response or the failure
 * path calls endCheckSmartLinkMatch, which unsubscribes the single stored timer subscriber.
 */
package com.calvonex.sens8CN.smartlink.setting;

import com.litesuits.common.utils.HandlerUtil;
import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.http.model.ThirdStateResponseModel;
import com.calvonex.sens8CN.logic.DeviceManager;
import com.calvonex.sens8CN.util.DebugLog;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReMatchPresenter extends BaseRxPresenter<ReMatchView> {
    private DeviceManager deviceManager;
    private static final String TAG = "ReMatchPresenter";
    /**
     * Holds the subscriber from the most recent startCheckSmartLinkMatch call, and
     * endCheckSmartLinkMatch unsubscribes this one.
     */
    private Subscriber<Long> checkMatchSubscribe;

    public ReMatchPresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    /**
     * 开启不断轮询查询设备配网的状态，20次后判定失败
     */
    public void startCheckSmartLinkMatch(final String qrCode) {
        checkMatchSubscribe = new Subscriber<Long>() {
            // Counts ticks for this subscriber only. Ticks come 3000 ms after start and then every
            // 5000 ms, so tick 20 arrives at 3 + 19 × 5 = 98 seconds, after 19 requests.
            private int count = 0;
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Long aLong) {
                count++;
                if (count >= 20) {
                    // Ticks are not observed on the main thread, so the failure report is posted
                    // to the UI thread, and the attached-view check is made there.
                    HandlerUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isViewAttached()) {
                                endCheckSmartLinkMatch();
                                getView().matchFail();
                            }
                        }
                    });
                    // Stops the timer at once from the tick thread. The posted runnable's
                    // endCheckSmartLinkMatch then finds it already unsubscribed.
                    unsubscribe();
                } else {
                    checkSmartLinkState(qrCode);
                    DebugLog.d(TAG + "count = " + count);
                }
            }
        };
        // The subscriber is never moved to the main thread, so onNext runs on a background thread.
        Observable.interval(3000, 5000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(checkMatchSubscribe);
    }



    /**
     * 查询设备是否在线
     */
    public void checkSmartLinkState(String qrCode) {
        // Each tick fires its own request. Responses are delivered on the main thread so the view
        // can be updated directly.
        deviceManager.getDeviceThridState(qrCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxHttpSubscriber<List<ThirdStateResponseModel>>() {
                    @Override
                    public void onNext(List<ThirdStateResponseModel> listResponse) {
                        super.onNext(listResponse);
                        if (isViewAttached()) {
                            // Only the first list entry is read. When it reports online, polling
                            // is stopped before matchSuccess is sent.
                            if (listResponse.get(0).isIsOnline()) {
                                endCheckSmartLinkMatch();
                                getView().matchSuccess();
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        super.onError(code, errorMsg);
                        // Request errors are only logged. Polling goes on, and the next tick tries
                        // again.
                        DebugLog.d(TAG+"code = " + code +"========errorMsg =" +errorMsg);
                    }
                });

    }

    /**
     * 结束配网状态轮询
     */
    public void endCheckSmartLinkMatch() {
        // The subscriber is null when polling was never started, and unsubscribing an
        // already-stopped one is harmless.
        if (checkMatchSubscribe != null) {
            checkMatchSubscribe.unsubscribe();
        }
    }



}

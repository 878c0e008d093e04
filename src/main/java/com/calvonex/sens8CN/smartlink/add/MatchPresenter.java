/*
 * Handles the server side of pairing for MatchView: polling whether the device is online, binding
 * it and renaming it. Network calls run on the io scheduler and report on the main thread, and
 * every callback checks isViewAttached before touching the view. startCheckSmartLinkMatch and
 * endCheckSmartLinkMatch share checkMatchSubscribe, and binding is expected after the poll has
 * reported success.
 */
package com.calvonex.sens8CN.smartlink.add;

import com.litesuits.common.utils.HandlerUtil;
import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.ThirdBindResponseModel;
import com.calvonex.sens8CN.http.model.ThirdStateResponseModel;
import com.calvonex.sens8CN.logic.AccountManager;
import com.calvonex.sens8CN.logic.DeviceManager;
import com.calvonex.sens8CN.util.DebugLog;

import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.converter.gson.NoBodyEntity;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MatchPresenter extends BaseRxPresenter<MatchView> {
    private static final String TAG = "MatchPresenter";
    private DeviceManager deviceManager;
    private AccountManager accountManager;
    /**
     * Current poll subscriber; each start replaces it, and endCheckSmartLinkMatch unsubscribes
     * whichever one is stored.
     */
    private Subscriber<Long> checkMatchSubscribe;

    public MatchPresenter(DeviceManager deviceManager, AccountManager accountManager) {
        this.deviceManager = deviceManager;
        this.accountManager = accountManager;
    }

    /**
     * Binds using the MAC and the home id resolved by checkHome. The returned device id goes to
     * bindSuccess, and any error goes to matchFail.
     */
    public void bindSmartLink(String barcode, String mac, long homeId, int userId) {
        deviceManager.bindSmartLink(barcode, mac, deviceManager.checkHome(homeId, userId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxHttpSubscriber<ThirdBindResponseModel>() {
                    @Override
                    public void onNext(ThirdBindResponseModel responseModel) {
                        super.onNext(responseModel);
                        if (isViewAttached()) {
                            getView().bindSuccess(responseModel.getDeviceId());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (isViewAttached()) {
                            getView().matchFail();
                        }
                    }
                });

    }

    /**
     * Same bind flow as bindSmartLink, without a MAC.
     */
    public void bindThirdLink(String barcode, long homeId, int userId) {
        deviceManager.bindThirdLink(barcode, deviceManager.checkHome(homeId, userId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxHttpSubscriber<ThirdBindResponseModel>() {
                    @Override
                    public void onNext(ThirdBindResponseModel responseModel) {
                        super.onNext(responseModel);
                        if (isViewAttached()) {
                            getView().bindSuccess(responseModel.getDeviceId());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (isViewAttached()) {
                            getView().matchFail();
                        }
                    }
                });

    }

    /**
     * Only success is handled here, with renameSuccess; errors go only to RxHttpSubscriber's
     * default handling.
     */
    public void addDeviceName(List<DeviceModel> list) {
        deviceManager.addDeviceRename(list).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxHttpSubscriber<NoBodyEntity>() {
                    @Override
                    public void onNext(NoBodyEntity responseModel) {
                        super.onNext(responseModel);
                        if (isViewAttached()) {
                            getView().renameSuccess();
                        }
                    }
                });
    }

    /**
     * Polls the device state until the server reports it online or the limit is reached. Ticks 1
     * to 19 each send a check, at 3 s, 8 s and so on up to 93 s. Tick 20, at 98 s, reports
     * matchFail without sending a check.
     */
    public void startCheckSmartLinkMatch(final String barcode) {
        checkMatchSubscribe = new Subscriber<Long>() {
            private int count = 0;

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(Long aLong) {
                count++;
                if (count >= 20) {
                    // Interval ticks arrive off the main thread, so ending the poll and calling
                    // matchFail are posted to the UI thread.
                    HandlerUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isViewAttached()) {
                                endCheckSmartLinkMatch();
                                getView().matchFail();
                            }
                        }
                    });
                    // Cancels the interval itself, so no further ticks arrive even if the view is
                    // already detached.
                    unsubscribe();
                    return;
                }
                checkSmartLinkState(barcode);
                DebugLog.d(TAG + "count = " + count);
            }

            @Override
            public void onError(Throwable e) {

            }
        };
        // The first tick comes after 3000 ms and the later ones every 5000 ms.
        Observable.interval(3000, 5000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io()).subscribe(checkMatchSubscribe);
    }

    public void checkSmartLinkState(String barcode) {
        deviceManager.getDeviceThridState(barcode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxHttpSubscriber<List<ThirdStateResponseModel>>() {
                    @Override
                    public void onNext(List<ThirdStateResponseModel> responseModel) {
                        super.onNext(responseModel);
                        if (isViewAttached()) {
                            // Reads only the first entry's online flag; when it is true, the poll
                            // stops before matchSuccess so later ticks cannot report again.
                            if (responseModel.get(0).isIsOnline()) {
                                endCheckSmartLinkMatch();
                                getView().matchSuccess();
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        super.onError(code, errorMsg);
                        DebugLog.d(TAG + "code = " + code + "========" + "errorMsg =" + errorMsg);
                    }
                });
    }

    public void endCheckSmartLinkMatch() {
        // Does nothing before the first start; calling it again after unsubscribing has no further
        // effect.
        if (checkMatchSubscribe != null) {
            checkMatchSubscribe.unsubscribe();
        }
    }

}

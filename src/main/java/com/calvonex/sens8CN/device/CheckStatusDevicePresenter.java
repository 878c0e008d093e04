/*
 * Polls the server for the state of a device being added and reports success or timeout to the
 * view. startWaveCheckDeviceNet sets up an interval subscriber held in checkNetSubscribeNew, and
 * each tick calls checkDeviceNetStateNew. That method builds a DeviceModel from saved preferences
 * and the login user and asks the device manager for the state under the pair code. A "success"
 * reply stops the interval and hands the device list to the view; after sixty ticks the failure is
 * reported to the server and to the view. The field devicePairCode is shared between the poll and
 * the failure report.
 */
package com.calvonex.sens8CN.device;

import android.content.Context;
import android.text.TextUtils;

import com.litesuits.common.utils.HandlerUtil;
import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.http.model.AddFailedRequest;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.DeviceNetStateModel;
import com.calvonex.sens8CN.http.model.UserInfoModel;
import com.calvonex.sens8CN.logic.DeviceManager;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.util.TimeUtil;
import com.calvonex.sens8CN.util.TimeZoneUtil;
import com.calvonex.sens8CN.util.UtilSens8;

import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.converter.gson.NoBodyEntity;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CheckStatusDevicePresenter extends BaseRxPresenter<CheckStatusDeviceView> {

    private DeviceManager mDeviceManager;
    private Context mContext;
    private String devicePairCode;
    private Subscriber<Long> checkNetSubscribeNew;

    public CheckStatusDevicePresenter(Context mContext, DeviceManager mDeviceManager) {
        this.mDeviceManager = mDeviceManager;
        this.mContext = mContext;
    }

    /**
     * 每3秒检测一次设备的网络状态
     */
    public void startWaveCheckDeviceNet() {
        /**
         * 检测60次仍未成功则上报配网失败
         */
        checkNetSubscribeNew = new Subscriber<Long>() {

            // Counts ticks for this subscriber only; the sixtieth tick ends polling instead of
            // making a request.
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
                if (count >= 60) {
                    confirmAddFailed(devicePairCode);

                    // Observable.interval emits on the RxJava computation scheduler, so the view
                    // calls are posted to the UI thread.
                    HandlerUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isViewAttached()) {
                                getView().dissProgressDialog();
                                getView().onCheckDeviceNetFailure();
                                checkNetSubscribeNew.unsubscribe();
                            }
                        }
                    });
                    // Unsubscribing here at once stops further ticks even when the posted UI work
                    // skips its body because the view is detached.
                    this.unsubscribe();
                } else {
                    checkDeviceNetStateNew();
                }
            }
        };

        // The first tick comes after 500 ms, then one every 3000 ms. Ticks 1 to 59 each send a
        // request, and tick 60, at about 0.5 + 59 × 3 = 177.5 s, reports failure.
        Observable.interval(500, 3000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io()).subscribe(checkNetSubscribeNew);
    }


    /**
     * 检测设备的状态
     */
    private void checkDeviceNetStateNew() {
        final String code = PrefUtil.getInstance(mContext).getAddmodecode();
        final String wfiName = PrefUtil.getInstance(mContext).getChooseWifissid();
        // Without a saved pair code no request is made and devicePairCode keeps its last value.
        if ("".equals(code)) {
            return;
        }
        devicePairCode = UtilSens8.getMcodeAdd(code);

        final DeviceModel model = new DeviceModel();
        final UserInfoModel userInfoModel = ManagerProvider
                .providerAccountManager()
                .getLoginUserInfo();
        String latandlon = PrefUtil.getInstance(mContext).getLocationAddDeviceLatLon();
        try {
            // A value of the form "lat,lon" is parsed as two doubles and written back as text. A
            // value with any other number of parts leaves the field unset, and a parse error sets
            // it to empty.
            if (!TextUtils.isEmpty(latandlon)) {
                String[] strArr = latandlon.split(",");
                if (strArr.length == 2) {
                    double lat = Double.valueOf(strArr[0]);
                    double lon = Double.valueOf(strArr[1]);
                    model.setLatitudeAndLongitude(String.format("%s,%s", lat, lon));
                }
            } else {
                model.setLatitudeAndLongitude("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            model.setLatitudeAndLongitude("");
        }
        model.setLocation(PrefUtil.getInstance(mContext).getLocationAddDeviceAdrress());
        model.setLanSID(wfiName);
        // Falls back to the user id stored in preferences when no login user info is available.
        model.setUserId(userInfoModel == null ? PrefUtil.getInstance(mContext).getUserid(0) : userInfoModel.getUserId());
        TimeUtil.getCurrentTimeZone();
        model.setTimeZone(TimeZoneUtil.getCurrentTimeZone());
        model.setTimeZoneId(TimeZoneUtil.getCurrentTimeZoneId());
        DebugLog.d("设备添加成功model\r\n" + model.toString()+ "\r\n");

        addSubscription(mDeviceManager.checkDeviceNetStateNew(UtilSens8.getMcodeAdd(code), model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxHttpSubscriber<DeviceNetStateModel>() {
                    @Override
                    public void onNext(DeviceNetStateModel model) {
                        // Any other state is ignored and the next tick asks again.
                        if (TextUtils.equals("success", model.getState())) {
                            checkNetSubscribeNew.unsubscribe();
                            if (isViewAttached()) {
                                getView().dissProgressDialog();
                                getView().onAddDeviceSuccess(model.getDevices());
                                DebugLog.d("设备添加成功了\r\n-------------------------------------\r\n");
                            }
                        }
                    }
                })
        );
    }



    /**
     * 上报配网失败状态
     */
    public void confirmAddFailed(String pairCode) {
        AddFailedRequest addFailedRequest = new AddFailedRequest(pairCode);
        // The reply body is ignored; nothing is sent to the view from this call.
        addSubscription(mDeviceManager.confirmAddFailed(addFailedRequest).subscribe(new RxHttpSubscriber<NoBodyEntity>() {
            @Override
            public void onNext(NoBodyEntity something) {
            }
        })
        );
    }

    public void StopSub() {
        // Must be called after startWaveCheckDeviceNet, the only place this field is assigned.
        checkNetSubscribeNew.unsubscribe();
    }

    public void addDeviceList(List<DeviceModel> list) {
        for (DeviceModel model : list) {
            mDeviceManager.addDeviceToCache(model, "");
        }
    }

    public List<DeviceModel> GetDeviceList() {
        return mDeviceManager.getDeviceModels();
    }
}

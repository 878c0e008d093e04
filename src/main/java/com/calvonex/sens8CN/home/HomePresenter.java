/*
 * Presenter for the home screen that moves data between a DeviceManager and the attached HomeView.
 * Each request method registers a manager observable through addSubscription. Results reach the
 * view only while it is attached, so replies that arrive after detach are dropped. Device and home
 * lists are also cached in the manager, where getDeviceModel and getHomeList read them back. A
 * separate ten-second timer reports a camera-close timeout unless
 * EndCameraCloseStatuWsTimeOutcheck cancels it first.
 */
package com.calvonex.sens8CN.home;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.device.light.LightAlarmRuleSettingModel;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.HomeModel;
import com.calvonex.sens8CN.http.model.ThirdStateResponseModel;
import com.calvonex.sens8CN.logic.DeviceManager;
import com.calvonex.sens8CN.model.UpgradeModel;
import com.calvonex.sens8CN.util.DebugLog;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomePresenter extends BaseRxPresenter<HomeView> {

    private DeviceManager deviceManager;
    /**
     * Null until CheckCameraCloseStatuWSTimeOut first runs, and replaced on every run.
     */
    public Subscriber<Integer> cameraCloseStatuTimeSub;

    public HomePresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
        DebugLog.d("home deviceManager ---> " + deviceManager.hashCode());
    }

    /**
     * Sets each device's open-camera flag from its Dss alarm-rule JSON, caches the list, then
     * notifies the view. For example, a parsed camera status of "0" gives true and "1" gives
     * false. A missing Dss, or an empty setting string, defaults to true.
     */
    public void syncDevicesAdapter(List<DeviceModel> deviceModels) {
        for (int i = 0; i < deviceModels.size(); i++) {
            if (deviceModels.get(i).getDss() != null) {
                if (!TextUtils.isEmpty(deviceModels.get(i).getDss().getAlarmRuleSetting())) {
                    // The TypeToken supplies the class the JSON string is parsed into; a new Gson
                    // is built for every device that has a setting.
                    LightAlarmRuleSettingModel responseModel = new Gson().fromJson(deviceModels.get(i).getDss().getAlarmRuleSetting(),
                            new TypeToken<LightAlarmRuleSettingModel>() {
                            }.getType());
                    deviceModels.get(i).setOpenCamera(responseModel.getCameraStatu().equals("0")); //是否开启视频功能
                } else {
                    deviceModels.get(i).setOpenCamera(true);
                }
            } else {
                deviceModels.get(i).setOpenCamera(true);//字段为空（异常情况）
            }
        }
        // The list is cached even when no view is attached, so getDeviceModel still sees it later.
        AddDeviceList(deviceModels);
        if (!isViewAttached()) return;
        DebugLog.d("video device response devices : " + System.currentTimeMillis());
        getView().onDevicesSyncEnd(deviceModels);
    }

    // 获取当前缓存设备数据列表
    public List<DeviceModel> getDeviceModel() {
        return this.deviceManager.getDeviceModels();
    }

    // 同步设备列表
    public void AddDeviceList(List<DeviceModel> deviceModels) {
        deviceManager.setDevicesList(deviceModels);
    }

    //同步第三方设备状态的
    public void syncDeviceState(String hid) {
        // Only onNext does anything here; the other overrides just defer to RxHttpSubscriber's own
        // handling.
        addSubscription(deviceManager.getDeviceThridState(hid)
                .subscribe(new RxHttpSubscriber<List<ThirdStateResponseModel>>() {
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
                    public void onNext(List<ThirdStateResponseModel> list) {
                        super.onNext(list);
                        if (isViewAttached()) getView().setNoVideoDeviceState(list);
                    }
                }));
    }

    public void getHomesDevices(String hid) {
        addSubscription(deviceManager.getHomesDevices(hid)
                .subscribe(new RxHttpSubscriber<List<HomeModel>>() {
                    @Override
                    public void onError(int code, String msg) {
                        // On a coded failure the view gets a null home list along with the
                        // message, so setHomesModels must accept null.
                        super.onError(code, msg);
                        if (!isViewAttached()) return;
                        getView().setHomesModels(null);
                        getView().toastMessage(msg);
                    }

                    @Override
                    public void onNext(List<HomeModel> list) {
                        super.onNext(list);
                        // Unlike syncDevicesAdapter, the home list is cached only when a view is
                        // attached.
                        if (!isViewAttached()) return;
                        deviceManager.setHomeList(list);
                        getView().setHomesModels(list);
                    }
                }));
    }

    public List<HomeModel> getHomeList() {
        return deviceManager.getHomeList();
    }

    //未读消息数
    public void queryAvailableIds() {
        addSubscription(deviceManager.queryAvailableIds()
                .subscribe(new RxHttpSubscriber<List<Integer>>() {
                    @Override
                    public void onNext(List<Integer> list) {
                        super.onNext(list);
                        if (isViewAttached()) getView().updateBadage(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failure passes null, so updateBadage must handle null as well as a
                        // list.
                        if (isViewAttached()) getView().updateBadage(null);
                    }
                }));
    }

    /**
     * Starts a one-shot timer. After 10000 ms a single value arrives on the main thread; it calls
     * the view's timeout callback and then unsubscribes. Each call replaces the field, so only the
     * latest timer can still be cancelled by EndCameraCloseStatuWsTimeOutcheck.
     */
    public void CheckCameraCloseStatuWSTimeOut() {
        cameraCloseStatuTimeSub = new Subscriber<Integer>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Integer num) {
                if (isViewAttached()) getView().CameraCloseWebSocketTimeOut();
                EndCameraCloseStatuWsTimeOutcheck();
            }
        };
        // observeOn delivers the value on the Android main thread, so onNext may touch the view.
        addSubscription(Observable.just(1)
                .delay(10000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cameraCloseStatuTimeSub));
    }
    /**
     * Does nothing while the field is null. Calling unsubscribe again on an already finished
     * subscriber has no further effect.
     */
    public void EndCameraCloseStatuWsTimeOutcheck() {
        if (cameraCloseStatuTimeSub != null)
            cameraCloseStatuTimeSub.unsubscribe();
    }

    public void syncDevices() {
    }

    public void getNewestAppVersion(String hid) {
        addSubscription(deviceManager.getNewestAppVersion(hid)
                .subscribe(new RxHttpSubscriber<UpgradeModel>() {
                    @Override
                    public void onNext(UpgradeModel upgradeModel) {
                        super.onNext(upgradeModel);

                        // There is no onError override here, so a failed version check never
                        // reaches the view.
                        if (isViewAttached()) getView().needUpgradeVersion(upgradeModel);
                    }
                }));
    }

    /**
     * Passes hid straight through to the manager; no lookup happens here.
     */
    public int getHomeOwnerId(long hid) {
        return deviceManager.getHomeOwnerID(hid);
    }
}

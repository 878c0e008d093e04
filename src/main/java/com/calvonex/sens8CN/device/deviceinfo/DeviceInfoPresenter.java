/*
 * Drives a device detail screen. Each public method starts one asynchronous request through the
 * device manager or the weather provider, registers it with addSubscription, and forwards any
 * result to the view only while a view is attached. queryOneEvent runs two event sources side by
 * side and keeps the first one's list unless it is empty. The camera-close check stores a single
 * 10-second timer in a public field, and EndCameraCloseStatuWsTimeOutcheck cancels that timer.
 * Each new check overwrites the field, so only the most recent timer can be cancelled through it.
 */
package com.calvonex.sens8CN.device.deviceinfo;

import android.text.TextUtils;

import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.DeviceSamplingDataModel;
import com.calvonex.sens8CN.http.model.EventFilterQuery;
import com.calvonex.sens8CN.http.model.EventModel;
import com.calvonex.sens8CN.http.model.FirmwareBeanResponse;
import com.calvonex.sens8CN.http.model.HealthIndexModel;
import com.calvonex.sens8CN.http.model.HomeTemperatureDataModel;
import com.calvonex.sens8CN.http.model.LogFilterQueryDto;
import com.calvonex.sens8CN.http.model.WeatherModel;
import com.calvonex.sens8CN.logic.DeviceManager;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.logic.WeatherProvider;

import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.converter.gson.NoBodyEntity;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class DeviceInfoPresenter extends BaseRxPresenter<DeviceInfoView> {
    private DeviceManager deviceManager;
    private WeatherProvider weatherProvider;

    /**
     * Null until CheckCameraCloseStatuWSTimeOut first runs. Each later call replaces it.
     */
    public Subscriber<Integer> cameraCloseStatuTimeSub;

    public DeviceInfoPresenter(DeviceManager deviceManager,WeatherProvider weatherProvider) {
        this.deviceManager = deviceManager;
        this.weatherProvider = weatherProvider;
    }

    public List<DeviceModel> getDeviceModel()
    {
        return deviceManager.getDeviceModels();
    }

    //检查设备是否要升级
    public void getFirewareVersion(DeviceModel deviceModel)
    {
        // This method takes its manager from ManagerProvider, not from the injected field. If that
        // manager or deviceModel is null, no request is made and the view hears nothing.
        DeviceManager deviceManager1 = ManagerProvider.providerDeviceManager();
        if( deviceManager1 != null && deviceModel != null) {
            addSubscription(deviceManager1.getFirewareVersion(deviceModel)
                    .subscribe(new RxHttpSubscriber<List<FirmwareBeanResponse>>() {
                        @Override
                        public void onNext(List<FirmwareBeanResponse> firmwareResponses) {
                            if( isViewAttached() )
                            {
                                getView().setFirewareVersion(firmwareResponses);
                            }
                        }

                        @Override
                        public void onError(int code, String msg) {
                            super.onError(code, msg);

                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);

                        }
                    }));
        }
    }

    //检查是否支持Wifi
    public void CheckWifiVersion(DeviceModel deviceModel)
    {
        // The subscriber is passed into queryNetworkInfo rather than subscribed here. Whatever
        // queryNetworkInfo returns is what gets registered.
        addSubscription(deviceManager.queryNetworkInfo(deviceModel, new RxHttpSubscriber<NoBodyEntity>() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // Only error code 18001 maps to "Wifi not supported". Any other error reaches
                // neither view callback.
                if( code == 18001
                        && isViewAttached() )
                {
                    getView().onWifiNotSupported();
                }
            }

            @Override
            public void onNext(NoBodyEntity noBodyEntity) {
                // Any successful reply means Wifi is supported, because the body is empty and is
                // not inspected.
                super.onNext(noBodyEntity);
                if( isViewAttached() )
                {
                    getView().onWifiSupported();
                }
            }
        }));
    }

    public void queryOneEvent(long id)
    {
        // Page 0, size 1, descending order, filtered to this device id: the request asks for the
        // single newest event.
        EventFilterQuery eventFilterQuery = new EventFilterQuery();
        eventFilterQuery.setPage(0);
        eventFilterQuery.setSize(1);
        eventFilterQuery.setOrder("DESC");
        eventFilterQuery.getDeviceIds().add(id);
        // combineLatest emits only after both sources have emitted. An error from either source
        // fails the whole stream. Example: the first source returns [] and the second returns [e],
        // so the view receives [e].
        addSubscription(Observable.combineLatest(deviceManager.queryEventsZhongTao(id, 0, 1), deviceManager.queryEventsJiaMing(eventFilterQuery), new Func2<List<EventModel>, List<EventModel>, List<EventModel>>() {
            @Override
            public List<EventModel> call(List<EventModel> eventModels1, List<EventModel> eventModels2) {
                // A non-empty first list wins. Otherwise the second list is returned as is, even
                // when it is null or empty.
                if (eventModels1 != null && eventModels1.size() != 0)
                    return eventModels1;
                return eventModels2;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<EventModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if( isViewAttached() )
                        {
                            // On failure the view receives null rather than an empty list, so
                            // setEventsData must accept null.
                            getView().setEventsData(null);
                        }
                    }

                    @Override
                    public void onNext(List<EventModel> eventModels) {
                        if( isViewAttached() )
                        {
                            getView().setEventsData(eventModels);
                        }
                    }
                }));
    }

    public void queryOneEventZhongTao(long id )
    {
        // This variant uses only the first event source with page 0 and size 1. Errors are not
        // passed on to the view.
        addSubscription(deviceManager.queryEventsZhongTao(id,0,1).
                    subscribe(new RxHttpSubscriber<List<EventModel>>() {

                @Override
                public void onError(int code, String msg) {
                    super.onError(code, msg);
                    if( isViewAttached() )
                    {

                    }
                }

                @Override
                public void onNext(List<EventModel> events) {
                    if( isViewAttached() )
                    {
                        getView().setEventsData(events);
                    }
                }
            }));
    }

    public void queryOneEventJiaMing(long id )
    {
        // This builds the same one-event query as the second source in queryOneEvent, and its
        // errors are also not forwarded.
        EventFilterQuery eventFilterQuery = new EventFilterQuery();
        eventFilterQuery.setPage(0);
        eventFilterQuery.setSize(1);
        eventFilterQuery.setOrder("DESC");
        eventFilterQuery.getDeviceIds().add(id);

        addSubscription(deviceManager.queryEventsJiaMing(eventFilterQuery).
                subscribe(new RxHttpSubscriber<List<EventModel>>() {

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        if( isViewAttached() )
                        {

                        }
                    }

                    @Override
                    public void onNext(List<EventModel> events) {
                        if( isViewAttached() )
                        {
                            getView().setEventsData(events);
                        }
                    }
                }));
    }

    public void queryWeather(String cityId ){
        // A null or empty city id returns before any request or subscription is made.
        if( TextUtils.isEmpty(cityId) )
        {
            return ;
        }

        Subscriber<List<WeatherModel>> weatherSubscriber = new Subscriber<List<WeatherModel>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<WeatherModel> weatherModels) {
                // Only the first weather entry is used. Empty lists and errors are ignored
                // silently.
                if (weatherModels != null && !weatherModels.isEmpty() && isViewAttached()) {
                    WeatherModel oneWeather = weatherModels.get(0);
                    getView().onWeatherLoad(oneWeather);
                }
            }
        };
        // The subscriber is registered before the query starts, so it is tracked even if the
        // provider delivers at once.
        addSubscription(weatherSubscriber);
        weatherProvider.queryWeather(cityId, weatherSubscriber);
    }

    public void getEnvironmentInfo(DeviceModel deviceModel)
    {
        // Only success reaches the view. The error branch does nothing beyond the base handling.
        addSubscription(deviceManager.querySamplingData(deviceModel, new RxHttpSubscriber<DeviceSamplingDataModel>() {
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                if( isViewAttached() )
                {

                }

            }

            @Override
            public void onNext(DeviceSamplingDataModel deviceSamplingDataModel) {
                super.onNext(deviceSamplingDataModel);
                if( isViewAttached() )
                {
                    getView().setEnvironmentValue(deviceSamplingDataModel);
                }
            }
        }));
    }

    public void queryHealthIndex(DeviceModel deviceModel)
    {
        // Only onNext is overridden, so errors get only RxHttpSubscriber's default handling.
        addSubscription(deviceManager.queryHealthIndex(deviceModel,new RxHttpSubscriber<HealthIndexModel>(){

            @Override
            public void onNext(HealthIndexModel healthIndexModel) {
                super.onNext(healthIndexModel);
                if( isViewAttached() )
                {
                    getView().onHealthIndexLoad(healthIndexModel);
                }
            }
        }));
    }

    //查询体感温度
    public void queryFeelingTemperature(DeviceModel deviceModel) {
        addSubscription(deviceManager.queryFeelingTemperature(deviceModel, new RxHttpSubscriber<HomeTemperatureDataModel>(){
            @Override
            public void onNext(HomeTemperatureDataModel homeTemperatureDataModel) {
                super.onNext(homeTemperatureDataModel);
                if( isViewAttached())
                {
                    getView().onHomeTemperatureDataLoad(homeTemperatureDataModel);
                }
            }
        }));
    }

    //最近一次安防事件
    public void queryOneSecurity(DeviceModel deviceModel) {
        // The user id and device id are converted with Long.valueOf. Page 0 and size 1 request a
        // single log entry.
        LogFilterQueryDto logFilterQueryDto = new LogFilterQueryDto(Long.valueOf(deviceModel.getUserId()),
                Long.valueOf(deviceModel.getId()), 0, 1, "1");
        addSubscription(deviceManager.queryLogs(logFilterQueryDto)
        .subscribe(new RxHttpSubscriber<List<EventModel>>() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                if (isViewAttached()) {
                    // The server's error message is shown to the user as a toast.
                    getView().toastMessage(msg);
                }
            }

            @Override
            public void onNext(List<EventModel> eventModels) {
                super.onNext(eventModels);
                if (isViewAttached()) {
                    getView().setSecurityData(eventModels);
                }
            }
        }));
    }

    //Camera Close 超时检测
    public void CheckCameraCloseStatuWSTimeOut()
    {
        // Fires once, about 10000 ms after the check starts, on the main thread. It tells the
        // view, then unsubscribes itself through the shared field.
        cameraCloseStatuTimeSub = new Subscriber<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Integer integer) {
                if(isViewAttached() )
                {
                    getView().CameraCloseWebSocketTimeOut();
                }
                // This unsubscribes whatever the field holds when the timer fires, which is this
                // subscriber unless a newer check has replaced it.
                EndCameraCloseStatuWsTimeOutcheck();

            }

            @Override
            public void onStart() {
                super.onStart();
            }
        };
        // The emitted value 1 is ignored. Only the delay matters.
        addSubscription(Observable
                .just(1)
                .delay(10000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cameraCloseStatuTimeSub));
    }

    //Camera Close 超时检测完成，移除订阅
    public void EndCameraCloseStatuWsTimeOutcheck()
    {
        // Does nothing if no check has started. Once unsubscribed, a pending timer no longer
        // reaches the view.
        if( cameraCloseStatuTimeSub != null ) {
            cameraCloseStatuTimeSub.unsubscribe();
        }
    }

}

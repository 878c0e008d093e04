/*
 * Presenter for the events screen: it asks DeviceManager for events, rewrites each event's
 * description to start with its device's name, and hands the result to an EventsView. Query and
 * delete-all subscriptions go to addSubscription. The three delEvent overloads subscribe on the io
 * scheduler, observe on the main thread and keep no Subscription. Every callback that touches the
 * view checks isViewAttached() first, because results can arrive after the view has gone.
 * deviceManager serves both the requests and the device list used for renaming.
 */
package com.calvonex.sens8CN.events;

import android.content.Context;

import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.EventFilterQuery;
import com.calvonex.sens8CN.http.model.EventModel;
import com.calvonex.sens8CN.logic.DeviceManager;
import com.calvonex.sens8CN.util.DateUtil;
import com.calvonex.sens8CN.util.PrefUtil;

import java.util.List;

import retrofit2.converter.gson.NoBodyEntity;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EventsPresenter extends BaseRxPresenter<EventsView> {
    private Context mContext;
    private DeviceManager deviceManager;
    /**
     * mContext is used only to read the preferred locale when event descriptions are rewritten.
     */
    public EventsPresenter(DeviceManager deviceManager, Context context){
        this.deviceManager = deviceManager;
        mContext = context;
    }

    /**
     * 分页查询事件
     * @param Pageno
     * @param pageSize
     */
    public void queryEventsZhongTao(final int Pageno, final int pageSize, final boolean isRefresh, final boolean loadMoreOver) {
        // Fetches one page of events for all devices. isRefresh and loadMoreOver are not part of
        // the request; they only pass through to setEventsData, and isRefresh also to queryError.
        Subscription subscription = deviceManager.queryEventsZhongTao(Pageno, pageSize)
                .subscribe(new RxHttpSubscriber<List<EventModel>>() {
                    @Override
                    public void onNext(List<EventModel> eventModels) {
                        // If the view has detached, the result is dropped.
                        if (isViewAttached()) {

                            List<EventModel> list = RefreshDeviceName(eventModels);
                            getView().setEventsData(list, isRefresh, loadMoreOver);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        // The base class handles the error first, then queryError receives
                        // isRefresh so the view learns which kind of load failed.
                        super.onError(code, message);
                        if (isViewAttached()) {
                            getView().queryError(isRefresh);
                        }
                    }
                });
        addSubscription(subscription);
    }
    /**
     * Same flow as queryEventsZhongTao, but limited to deviceId through the three-argument
     * DeviceManager call.
     */
    public void queryOneDeviceEventsZhongTao(long deviceId ,final int Pageno, final int pageSize, final boolean isRefresh, final boolean loadMoreOver) {
        Subscription subscription = deviceManager.queryEventsZhongTao(deviceId, Pageno, pageSize)
                .subscribe(new RxHttpSubscriber<List<EventModel>>() {
                    @Override
                    public void onNext(List<EventModel> eventModels) {
                        if (isViewAttached()) {
                            List<EventModel> list = RefreshDeviceName(eventModels);
                            getView().setEventsData(list, isRefresh, loadMoreOver);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);
                        if (isViewAttached()) {
                            getView().queryError(isRefresh);
                        }
                    }
                });
        addSubscription(subscription);
    }
    /**
     * 按条件查询事件
     * @param query
     */
    public void queryEventsJiaMing(EventFilterQuery query, final boolean isRefresh) {
        // Mutates the caller's query: the order becomes DESC, and start and end pass through
        // DateUtil before the request, so the same object holds the adjusted values afterwards.
        // loadMoreOver is always false here.
        query.setOrder("DESC");
        query.setStart(DateUtil.getZeroMinutes(query.getStart()));
        query.setEnd(DateUtil.getOneMinutesMore(query.getEnd()));
        Subscription subscription = deviceManager.queryEventsJiaMing(query)
                .subscribe(new RxHttpSubscriber<List<EventModel>>() {
                    @Override
                    public void onNext(List<EventModel> eventModels) {
                        if (isViewAttached()) {

                            List<EventModel> list = RefreshDeviceName(eventModels);
                            getView().setEventsData(list, isRefresh, false);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        if (isViewAttached()) {
                            getView().queryError(isRefresh);
                        }
                    }
                });
        addSubscription(subscription);
    }

    /**
     * 分页查询加载完后继续按条件查询事件
     * @param query
     */
    public void queryEventsJiaMingWhenZhongTaoLoadMoreOver(EventFilterQuery query) {
        // Unlike queryEventsJiaMing, start and end are sent unchanged and results go to the
        // single-argument setEventsData. Errors reach only the base class handler.
        query.setOrder("DESC");
        Subscription subscription = deviceManager.queryEventsJiaMing(query)
                .subscribe(new RxHttpSubscriber<List<EventModel>>() {
                    @Override
                    public void onNext(List<EventModel> eventModels) {
                        super.onNext(eventModels);
                        if (isViewAttached()) {
                            List<EventModel> list = RefreshDeviceName(eventModels);
                            getView().setEventsData(list);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
        addSubscription(subscription);
    }

    /**
     * 单个删除事件
     * @param eventId
     */
    public void delEvent(long eventId,long deviceId,int eventType) {
        // subscribeOn(io) runs the request off the main thread and observeOn(mainThread) brings
        // the callbacks back, so the view may be touched in them. The Subscription is not stored,
        // so nothing here ends it early.
        deviceManager.deleteEvent(eventId,deviceId,eventType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxHttpSubscriber<NoBodyEntity>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        if(isViewAttached()) {
                            // Coded errors show the server message; onDelSuccess is reached only
                            // through onNext.
                            getView().toastMessage(msg);
                        }
                    }

                    @Override
                    public void onNext(NoBodyEntity response) {
                        super.onNext(response);
                        if(isViewAttached()) {
                            getView().onDelSuccess();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }
                });

    }

    /**
     * 批量删除事件
     * @param eventKey
     * @param deviceKey
     * @param typeKey
     */
    public void delEvent(String eventKey,String deviceKey,String typeKey) {
        // The key strings are forwarded unchanged. Success is reported through the no-argument
        // onDelBatchSuccess, unlike the list overload below.
        deviceManager.deleteEvent(eventKey,deviceKey,typeKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxHttpSubscriber<NoBodyEntity>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        if(isViewAttached()) {
                            getView().toastMessage(msg);
                        }
                    }

                    @Override
                    public void onNext(NoBodyEntity response) {
                        super.onNext(response);
                        if(isViewAttached()) {
                            getView().onDelBatchSuccess();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }
                });

    }

    /**
     * 批量删除事件
     * @param list
     */
    public void delEvent(final List<EventModel> list) {
        // list is final so the callback can hand the same items back to onDelBatchSuccess(list).
        deviceManager.deleteEvent(list)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxHttpSubscriber<NoBodyEntity>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        if(isViewAttached()) {
                            getView().toastMessage(msg);
                        }
                    }

                    @Override
                    public void onNext(NoBodyEntity response) {
                        super.onNext(response);
                        if(isViewAttached()) {
                            getView().onDelBatchSuccess(list);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }
                });

    }

    /**
     * 刷新deviceName
     * @param list
     */
    private List<EventModel> RefreshDeviceName(List<EventModel> list){
        // Rewrites descriptions in place and returns the same list. Each event is compared with
        // every device from getDeviceModels(), so the work grows with events times devices. An
        // event whose deviceId matches no device keeps its description.
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < deviceManager.getDeviceModels().size(); j++) {

                // On a match, a new description is built from the device name and the text that
                // follows the first separator.
                if(list.get(i).getDeviceId() ==deviceManager.getDeviceModels().get(j).getId()){
                    String deviceName = deviceManager.getDeviceModels().get(j).getDeviceName();
                    String eventTypeDesc = list.get(i).getEventTypeDesc();
                    // For the locale value "zh", the full-width colon and 【】 brackets are used;
                    // any other locale uses ":" and [].
                    if(PrefUtil.getInstance(mContext).getLocaleLanguage().equals("zh")){
                        String assignment = "";
                        // Limit -1 keeps trailing empty parts. split[1] is the text between the
                        // first and second separator, so "Door：Opened" gives "Opened". A
                        // description without the separator has no split[1], and reading it throws
                        // ArrayIndexOutOfBoundsException.
                        String[] split = eventTypeDesc.split("：", -1);
                        // Names of up to 6 characters are kept whole. Longer ones are cut to 6
                        // characters plus an ellipsis, so "Hallway1" with "Opened" becomes
                        // "【Hallwa...】：Opened".
                        if (deviceName.length() <= 6) {
                            assignment = "【" + deviceName + "】：" + split[1];
                        } else {
                            assignment = "【" + deviceName.substring(0, 6) + "...】：" + split[1];
                        }
                        list.get(i).setEventTypeDesc(assignment);
                    }
                    else{
                        String assignment = "";
                        String[] split = eventTypeDesc.split(":", -1);
                        if (deviceName.length() <= 6) {
                            assignment = "[" + deviceName + "]:" + split[1];
                        } else {
                            assignment = "[" + deviceName.substring(0, 6) + "...]:" + split[1];
                        }
                        list.get(i).setEventTypeDesc(assignment);
                    }
                }
            }
        }
        return list;

    }
    /**
     * Maps type modulo 7 to a room label, and remainder 0 returns deviceDesc itself. Java's %
     * keeps the sign, so a negative type such as -1 gives -1, falls to default and returns an
     * empty string.
     */
    private String DeviceName(int type,String deviceDesc){
        String description = "";
        switch (type%7){
            case 0:
                description = deviceDesc;
                break;
            case 1:
                description = "Living Room";
                break;
            case 2:
                description="Kitchen";
                break;
            case 3:
                description="Bedroom";
                break;
            case 4:
                description="Office";
                break;
            case 5:
                description="Basement";
                break;
            case 6:
                description="Garage";
                break;
            default:
                description = "";
        }
        return description;
    }

    /**
     *  获取设备列表
     */
    public List<DeviceModel> getDevices() {
        // The device list that RefreshDeviceName also matches event device ids against.
        return deviceManager.getDeviceModels();
    }

    /**
     * A separate DeviceManager list from getDevices(); getDeviceModel below looks devices up
     * through the matching InAll call.
     */
    public List<DeviceModel> getDevicesInAll(){
        return deviceManager.getDeviceModelsInAll();
    }

    public DeviceModel getDeviceModel(long deviceId){
        return deviceManager.getDeviceByIDInAll(deviceId);
    }

    public void deleteAllEvent(){
        // Unlike the delEvent overloads, no schedulers are set here, so the threading is whatever
        // the DeviceManager observable provides. The view hears only of success, through
        // deleteAllResult; errors stop at the base class handlers.
        Subscription subscription = deviceManager.deleteAllEvent()
                .subscribe(new RxHttpSubscriber<NoBodyEntity>() {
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
                    public void onNext(NoBodyEntity noBodyResponse) {
                        super.onNext(noBodyResponse);
                        if (isViewAttached()) {
                            getView().deleteAllResult();
                        }
                    }
                });
        addSubscription(subscription);
    }
}

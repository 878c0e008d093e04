/*
 * Keeps the app's in-memory view of devices and homes and wraps each DeviceApi endpoint in an
 * RxJava Observable or Subscription. Three caches are shared. The first is a flat device list
 * replaced by setDevicesList, either directly or from syncDevices. The second is a home list whose
 * homes each carry their own device list. The third is a map of MyCamera objects keyed by device
 * UUID, filled alongside the flat list for device types 1 and 2. Lookups search either the flat
 * list or every home's list, so results depend on which cache was last filled. Request methods
 * build a JSON body with Gson or JSONObject, call one DeviceApi method, and pass the result
 * through Transformers.sTransformer, usually followed by switchSchedulers.
 */
package com.calvonex.sens8CN.logic;

import com.google.gson.Gson;
import com.calvonex.sens8CN.device.devicemode.schedule.ScheduleModel;
import com.calvonex.sens8CN.device.duolin.DurationResponseModle;
import com.calvonex.sens8CN.device.duolin.LockEventModel;
import com.calvonex.sens8CN.device.duolin.LockFamilyMemberModel;
import com.calvonex.sens8CN.device.duolin.LockMemberPwdResponseModel;
import com.calvonex.sens8CN.device.light.LightInfoModel;
import com.calvonex.sens8CN.entity.DevicePermissionModel;
import com.calvonex.sens8CN.entity.LinkDeviceEntity;
import com.calvonex.sens8CN.entity.LinkDeviceStatusEntity;
import com.calvonex.sens8CN.family.FamilyMemberModel;
import com.calvonex.sens8CN.http.Transformers;
import com.calvonex.sens8CN.http.api.DeviceApi;
import com.calvonex.sens8CN.http.model.AddDeviceNetRequest;
import com.calvonex.sens8CN.http.model.AddFailedRequest;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.DeviceNetStateModel;
import com.calvonex.sens8CN.http.model.DeviceSamplingDataModel;
import com.calvonex.sens8CN.http.model.DeviceUpdateListBean;
import com.calvonex.sens8CN.http.model.EventFilterQuery;
import com.calvonex.sens8CN.http.model.EventModel;
import com.calvonex.sens8CN.http.model.FirmwareBeanResponse;
import com.calvonex.sens8CN.http.model.HealthIndexModel;
import com.calvonex.sens8CN.http.model.HistoryBean;
import com.calvonex.sens8CN.http.model.HomeModel;
import com.calvonex.sens8CN.http.model.HomeTemperatureDataModel;
import com.calvonex.sens8CN.http.model.LockPasswordModel;
import com.calvonex.sens8CN.http.model.LockSettingPermissionModel;
import com.calvonex.sens8CN.http.model.LockStateModel;
import com.calvonex.sens8CN.http.model.LogFilterQueryDto;
import com.calvonex.sens8CN.http.model.MatchCodeModel;
import com.calvonex.sens8CN.http.model.PackageMemberModel;
import com.calvonex.sens8CN.http.model.SafeModeModel;
import com.calvonex.sens8CN.http.model.ShadowModel;
import com.calvonex.sens8CN.http.model.SleepModel;
import com.calvonex.sens8CN.http.model.SmartLinkHistoryResponse;
import com.calvonex.sens8CN.http.model.ThirdBindRequestModel;
import com.calvonex.sens8CN.http.model.ThirdBindResponseModel;
import com.calvonex.sens8CN.http.model.ThirdCheckResponseModel;
import com.calvonex.sens8CN.http.model.ThirdStateResponseModel;
import com.calvonex.sens8CN.model.BadageModel;
import com.calvonex.sens8CN.model.LockUnknownModel;
import com.calvonex.sens8CN.model.MsgPayload;
import com.calvonex.sens8CN.model.UpdateDeviceAddSuccess;
import com.calvonex.sens8CN.model.UpgradeModel;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.TimeZoneUtil;
import com.calvonex.sens8CN.util.UtilSens8;
import com.tutk.IOTC.Camera;
import com.tutk.kalay.MyCamera;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.converter.gson.NoBodyEntity;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DefaultDeviceManager implements DeviceManager {

    /**
     * Flat device cache. setDevicesList swaps in a new ArrayList rather than refilling this one,
     * so a list obtained earlier from getDeviceModels keeps its old contents after a resync.
     */
    private List<DeviceModel> deviceModelList;
    /**
     * Homes with their nested device lists. setHomeList clears and refills this same instance, so
     * a reference returned by getHomeList stays current.
     */
    private List<HomeModel> homeModelList;
    /**
     * Cameras keyed by getDeviceUUID(), not by serial number. Entries are created only for device
     * types 1 and 2, by setDevicesList and addDeviceToCache.
     */
    private Map<String,MyCamera> cameraMap;
    /**
     * Endpoint interface that every request method delegates to; it is supplied once through the
     * constructor.
     */
    private DeviceApi deviceApi;

    /**
     * Starts with empty caches and only the API injected, so lookups return null or 0 until
     * setDevicesList or setHomeList has run.
     */
    public DefaultDeviceManager(DeviceApi deviceApi) {
        deviceModelList = new ArrayList<>();
        cameraMap = new HashMap<>();
        homeModelList = new ArrayList<>();
        this.deviceApi = deviceApi;
    }

    @Override
    public void clearDeviceCache() {
        // Drops the cameras and the flat list without calling disconnect on any camera, and leaves
        // the home list untouched. Only deleteDeviceFromCache and disconnectCameras call
        // disconnect.
        cameraMap.clear();
        deviceModelList.clear();
    }

    /**
     * Matches the argument against getSerialNumber(), the same field getDeviceBySN compares, and
     * returns the first hit or null. Both uuid and every list element must be non-null, because
     * equals and getSerialNumber are called on them.
     */
    @Override
    public DeviceModel getDeviceByUUID(String uuid) {
        if (deviceModelList == null || deviceModelList.size() == 0)
            return null;

        DeviceModel target = null;

        for (int i=0,l=deviceModelList.size(); i<l; i++){
            DeviceModel model = deviceModelList.get(i);
            if (uuid.equals(model.getSerialNumber())){
                target = model;
                break;
            }
        }
        return target;
    }

    /**
     * Linear scan of the flat list only, returning the first model whose id matches, else null.
     * Devices that exist only inside homes loaded by setHomeList are not found here;
     * getDeviceByIDInAll and getDeviceFromHomeById search those.
     */
    @Override
    public DeviceModel getDeviceByID(long ID) {
        if (deviceModelList == null || deviceModelList.size() == 0)
            return null;

        DeviceModel target = null;

        for (int i=0,l=deviceModelList.size(); i<l; i++){
            DeviceModel model = deviceModelList.get(i);
            if (model != null && ID == model.getId()){
                target = model;
                break;
            }
        }
        return target;
    }

    /**
     * Searches each home's device list in home order, skipping homes whose list is null or empty.
     * The findDevice flag lets the inner break also end the outer loop, so the first match across
     * all homes wins. Returns null when no home matches or the home list is empty.
     */
    @Override
    public DeviceModel getDeviceByIDInAll(long ID) {
        DeviceModel target = null;
        for (HomeModel homeModel : homeModelList) {
            boolean findDevice = false;
            // This local shadows the deviceModelList field, so the flat cache is never consulted
            // in this method.
            List<DeviceModel> deviceModelList = homeModel.getDevices();
            if (deviceModelList == null || deviceModelList.size() == 0) {
                continue;
            }
            for (int i = 0, l = deviceModelList.size(); i < l; i++) {
                DeviceModel model = deviceModelList.get(i);
                if (model != null && ID == model.getId()) {
                    target = model;
                    findDevice = true;
                    break;
                }
            }
            if (findDevice) {
                break;
            }
        }
        return target;
    }

    /**
     * Same scan as getDeviceByID but by serial number; null elements are skipped. SN must be
     * non-null because equals is called on it.
     */
    @Override
    public DeviceModel getDeviceBySN(String SN) {
        if (deviceModelList == null || deviceModelList.size() == 0)
            return null;

        DeviceModel target = null;

        for (int i=0,l=deviceModelList.size(); i<l; i++){
            DeviceModel model = deviceModelList.get(i);

            if (model != null && SN.equals(model.getSerialNumber())) {
                target = model;
                break;
            }
        }
        return target;
    }

    @Override
    public DeviceModel getDeviceFromHomeById(String deviceId) {
        if (homeModelList != null) {
            for (HomeModel home : homeModelList) {
                List<DeviceModel> deviceModels = home.getDevices();
                if (deviceModels != null) {
                    // Builds a probe model that holds only the serial number and lets indexOf
                    // compare it through DeviceModel.equals. Whatever fields equals compares
                    // therefore decide the match, and the first home containing an equal model
                    // wins.
                    DeviceModel tempDeviceModel = new DeviceModel();
                    tempDeviceModel.setSerialNumber(deviceId);
                    int deviceValue = deviceModels.indexOf(tempDeviceModel);
                    if (deviceValue != -1) {
                        return deviceModels.get(deviceValue);
                    }
                }
            }
        }

        return null;
    }

    /**
     * Same search by numeric id with an explicit loop; it returns the first model found while
     * walking homes in order. Each element of a non-null list is dereferenced, so those lists must
     * not contain nulls.
     */
    @Override
    public DeviceModel getDeviceFromHomeById(long deviceId) {
        if (homeModelList != null) {
            for (HomeModel home : homeModelList) {
                List<DeviceModel> deviceModels = home.getDevices();
                if (deviceModels != null) {
                    for (int i = 0; i < deviceModels.size(); ++i) {
                        if (deviceModels.get(i).getId() == deviceId) {
                            return deviceModels.get(i);
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Inserts nothing. It only copies the given model's labels onto equal models (per
     * DeviceModel.equals) already present in home lists. The loop does not stop at the first hit,
     * so every home holding an equal model is updated. A device found in no home is ignored, and
     * the flat list is never touched.
     */
    @Override
    public void putDeviceModel(DeviceModel device) {
        if (homeModelList != null) {
            for (HomeModel home : homeModelList) {
                List<DeviceModel> deviceModels = home.getDevices();
                if (deviceModels != null) {
                    int deviceValue = deviceModels.indexOf(device);
                    if (deviceValue != -1) {
                        deviceModels.get(deviceValue).setLabels(device.getLabels());
                    }
                }
            }
        }
    }

    /**
     * Fetches the device list, stores it with setDevicesList on a new thread inside map, then
     * delivers the same list on the main thread. Because the store happens inside the chain, the
     * cache changes only when someone subscribes, and it changes before that subscriber's onNext.
     * An upstream error skips map and leaves the cache as it was.
     */
    @Override
    public Observable<List<DeviceModel>> syncDevices() {
        return deviceApi.listDevices().compose(Transformers.<List<DeviceModel>>sTransformer()).compose(Transformers.<List<DeviceModel>>switchSchedulers())
                .observeOn(Schedulers.newThread())
                .map(new Func1<List<DeviceModel>, List<DeviceModel>>() {
                    @Override
                    public List<DeviceModel> call(List<DeviceModel> deviceModels) {
                        setDevicesList(deviceModels);
                        return deviceModels;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A null argument keeps the current homes, while an empty list clears them. The copy is
     * shallow, so the HomeModel objects and their device lists are shared with the caller.
     */
    @Override
    public void setHomeList(List<HomeModel> list) {
        if (list == null) {
            return;
        }
        homeModelList.clear();
        homeModelList.addAll(list);
        DebugLog.d("home list set done");
    }

    @Override
    public List<HomeModel> getHomeList() {
        return homeModelList;
    }

    /**
     * Returns the owner of the first home whose id matches, or 0 when none does, so a missing home
     * reads the same as owner id 0. Example: with a home {id 5, owner 12}, homeID 5 gives 12 and
     * homeID 6 gives 0.
     */
    @Override
    public int getHomeOwnerID(long homeID) {
        int ownerID = 0;

        for (HomeModel h : this.homeModelList
                ) {
            if (h.getId() == homeID){
                ownerID = h.getOwnerId();
                break;
            }
        }
        return ownerID;
    }

    @Override
    public void setDevicesList(List<DeviceModel> list) {
        if (list == null) {
            return;
        }

        deviceModelList = new ArrayList<DeviceModel>();
        deviceModelList.addAll(list);

        // An empty input clears every camera and returns before the loop, so no camera outlives an
        // empty sync.
        if (deviceModelList == null || deviceModelList.isEmpty()){
            cameraMap.clear();
            return;
        }

        for (DeviceModel dm : list
                ) {
            // Only device types 1 and 2 get a MyCamera; other types live in the list only.
            if (dm.getDeviceType() == 2 || dm.getDeviceType() == 1) {

                // An existing camera for this UUID is kept as is, with its connection state.
                // Entries for devices absent from the new list also stay in the map, because this
                // loop only adds.
                if (cameraMap.containsKey(dm.getDeviceUUID()))
                    continue;

                MyCamera camera = new MyCamera(dm.getDeviceName(), dm.getDeviceUUID(),
                        String.valueOf(dm.getUserId()), dm.getDevicePWD(), dm.getSerialNumber());
                cameraMap.put(dm.getDeviceUUID(),camera);
            }

        }
    }

    /**
     * Only issues the server request. Neither the list nor the camera map is touched;
     * deleteDeviceFromCache does that.
     */
    @Override
    public Observable<NoBodyEntity> deleteDevice(DeviceModel deviceModel) {
        return deviceApi.deleteDevice(deviceModel.getDeviceToken(), deviceModel.getId())
                .compose(Transformers.<NoBodyEntity>sTransformer()).compose(Transformers.<NoBodyEntity>switchSchedulers());
    }

    /**
     * Removes the first list element equal to model and, if a camera exists under its UUID,
     * disconnects it before dropping it from the map. The two steps are independent: a model
     * missing from the list still has its camera closed.
     */
    @Override
    public void deleteDeviceFromCache(DeviceModel model) {
        int index = deviceModelList.indexOf(model);
        if (index != -1) {
            deviceModelList.remove(index);
        }
        if (cameraMap.containsKey(model.getDeviceUUID())) {
            Camera camera = cameraMap.get(model.getDeviceUUID());
            camera.disconnect();
            cameraMap.remove(model.getDeviceUUID());
        }

    }

    /**
     * Appends without a duplicate check, so adding a device already present leaves two entries.
     * For types 1 and 2, a new MyCamera replaces any map entry for that UUID without disconnecting
     * the old one; setDevicesList instead keeps existing cameras. The from argument only appears
     * in the debug log.
     */
    @Override
    public void addDeviceToCache(DeviceModel model, String from) {
        DebugLog.d("add device model ---> " + model.getSerialNumber() + " ---> " + from);
        deviceModelList.add(model);
        if (model.getDeviceType() == 2 || model.getDeviceType() == 1) {
            MyCamera camera = new MyCamera(model.getDeviceName(), model.getDeviceUUID(),
                    String.valueOf(model.getUserId()), model.getDevicePWD(), model.getSerialNumber());
            cameraMap.put(model.getDeviceUUID(),camera);
        }
    }

    /**
     * Returns the live field, not a copy, so changes by callers change the cache. The reference
     * goes stale after the next setDevicesList.
     */
    @Override
    public List<DeviceModel> getDeviceModels(){
        return this.deviceModelList;
    }

    /**
     * Builds a new list on each call by concatenating every home's devices in home order. A device
     * listed in two homes appears twice, and the flat cache is not included.
     */
    @Override
    public List<DeviceModel> getDeviceModelsInAll() {
        List<DeviceModel> devices = new ArrayList<DeviceModel>();
        if (homeModelList != null) {
            for (HomeModel home : homeModelList) {
                List<DeviceModel> deviceModels = home.getDevices();
                if (deviceModels != null) {
                    devices.addAll(deviceModels);
                }
            }
        }
        return devices;
    }


    /**
     * Keyed by device UUID; returns null for non-camera types and for devices not yet cached.
     */
    @Override
    public MyCamera getCamera(String UUID) {
        return cameraMap.get(UUID);
    }

    /**
     * Calls disconnect on every camera but leaves them all in the map, so getCamera still returns
     * them afterwards.
     */
    @Override
    public void disconnectCameras() {
        if (cameraMap == null || cameraMap.isEmpty())
            return;

        for (Camera camera: cameraMap.values()
                ) {
            camera.disconnect();
        }
    }

    /**
     * Serializes the request with Gson into a UTF-8 JSON body. Most methods below that send a
     * model object use this same Gson-plus-RequestBody pattern.
     */
    @Override
    public Observable<NoBodyEntity> confirmAddFailed(AddFailedRequest addFailedRequest) {
        Gson gson = new Gson();
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, gson.toJson(addFailedRequest));
        return deviceApi.confirmAddFailed(requestBody).compose(Transformers.<NoBodyEntity>sTransformer()).compose(Transformers
                .<NoBodyEntity>switchSchedulers());
    }

    /**
     * Wraps the match code and the device together in one AddDeviceNetRequest body. Unlike its
     * neighbours, it composes only sTransformer; no switchSchedulers step is added.
     */
    @Override
    public Observable<DeviceNetStateModel> checkDeviceNetStateNew(String matchCode, DeviceModel device) {
        Gson gson = new Gson();
        AddDeviceNetRequest net = new AddDeviceNetRequest();
        net.setMatchCode(matchCode);
        net.setDevice(device);
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, gson.toJson(net));
        return deviceApi.checkDeviceNetStateNew(requestBody).compose(Transformers.<DeviceNetStateModel>sTransformer());
    }

    /**
     * Sends the whole list as a single JSON array body.
     */
    @Override
    public Observable<NoBodyEntity> addDeviceRename(List<DeviceModel> devices) {
        Gson gson = new Gson();
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, gson.toJson(devices));
        return deviceApi.addDeviceRename(requestBody).compose(Transformers.<NoBodyEntity>sTransformer()).compose(Transformers
                .<NoBodyEntity>switchSchedulers());
    }

    /**
     * The string goes into the body unchanged under a JSON media type, so the caller must pass
     * text that is already JSON; nothing is serialized here.
     */
    @Override
    public Observable<NoBodyEntity> RefreshDeviceInfo(String devicesID) {
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON,devicesID);
        return deviceApi.RefreshDeviceInfo(requestBody).compose(Transformers.<NoBodyEntity>sTransformer()).compose(Transformers
                .<NoBodyEntity>switchSchedulers());
    }

    @Override
    public Observable<List<DeviceUpdateListBean>> getFirewarelist() {
        return deviceApi.getFirewarelist().compose(Transformers.<List<DeviceUpdateListBean>>sTransformer()).compose(Transformers
                .<List<DeviceUpdateListBean>>switchSchedulers());
    }

    /**
     * Adds a final observeOn(main thread) after switchSchedulers, so the version list is delivered
     * on the Android main thread.
     */
    @Override
    public Observable<List<FirmwareBeanResponse>> getFirewareVersion(DeviceModel deviceModel) {
        return deviceApi.getFirewareVersion(UtilSens8.getDeviceToken(deviceModel), deviceModel.getId()).compose(Transformers
                .<List<FirmwareBeanResponse>>sTransformer()).compose(Transformers.<List<FirmwareBeanResponse>>switchSchedulers()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Serializes the entire DeviceModel as the body. imId only feeds the token helper and is not
     * sent in the body. Neither local cache is updated by this call.
     */
    @Override
    public Observable<NoBodyEntity> updateDevice(DeviceModel deviceModel, String imId) {
        Gson gson = new Gson();
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, gson.toJson(deviceModel));
        return deviceApi.updateDevice(UtilSens8.getDeviceToken(deviceModel, imId), deviceModel.getId(), requestBody)
                .compose(Transformers.<NoBodyEntity>sTransformer()).compose(Transformers.<NoBodyEntity>switchSchedulers());
    }

    @Override
    public Observable<SafeModeModel> queryDeviceMode(DeviceModel device) {
        return deviceApi.deviceMode(device.getDeviceToken(), device.getId()).compose(Transformers.<SafeModeModel>sTransformer()).compose(Transformers.<SafeModeModel>switchSchedulers());
    }

    /**
     * The caller's id is passed first, followed by the device's own id.
     */
    @Override
    public Observable<ShadowModel> queryShadow(int id, DeviceModel device) {
        return deviceApi.queryShadow(id,device.getId()).compose(Transformers.<ShadowModel>sTransformer()).compose(Transformers.<ShadowModel>switchSchedulers());
    }

    @Override
    public Observable<List<EventModel>> queryEventsZhongTao(int size, int page) {
        return deviceApi.queryEventsZhongTao(size, page).compose(Transformers.<List<EventModel>>sTransformer()).compose(Transformers.<List<EventModel>>switchSchedulers());
    }

    /**
     * Device-scoped overload of the call above, with the same size and page arguments plus one
     * device id.
     */
    @Override
    public Observable<List<EventModel>> queryEventsZhongTao(long deviceId, int size, int page) {
        return deviceApi.queryEventsZhongTao(deviceId, size, page).compose(Transformers.<List<EventModel>>sTransformer()).compose(Transformers.<List<EventModel>>switchSchedulers());
    }

    /**
     * Turns the filter into query options. List filters become comma-separated text by stripping
     * the brackets from List.toString(); for example, device ids [3, 15] become "3, 15", and the
     * space after each comma is kept. start and end are sent only when positive, while size, page
     * and order are always sent. getDeviceIds and getEventTypes must be non-null, since size() is
     * called on both.
     */
    @Override
    public Observable<List<EventModel>> queryEventsJiaMing(EventFilterQuery query) {
        HashMap<String, String> options = new HashMap<>();
        if(query.getDeviceIds().size()>0){
            options.put("deviceIds",query.getDeviceIds().toString().substring(1,query.getDeviceIds().toString().length()-1));
        }
        if(query.getEventTypes().size()>0){
            options.put("eventTypes", query.getEventTypes().toString().substring(1,query.getEventTypes().toString().length()-1));
        }
        if(query.getStart() > 0) {
            options.put("start",String.valueOf(query.getStart()));
        }
        if(query.getEnd() > 0) {
            options.put("end",String.valueOf(query.getEnd()));
        }
        options.put("size", String.valueOf(query.getSize()));
        options.put("page", String.valueOf(query.getPage()));
        options.put("order",query.getOrder());

        return deviceApi.queryEventsJiaMing(options).compose(Transformers.<List<EventModel>>sTransformer()).compose(Transformers.<List<EventModel>>switchSchedulers());
    }

    /**
     * Adds observeOn(main thread) after switchSchedulers, so schedules arrive on the Android main
     * thread.
     */
    @Override
    public Observable<List<ScheduleModel>> listSchedules(DeviceModel device) {
        return deviceApi.listSchedules(device.getId()).compose(Transformers.<List<ScheduleModel>>sTransformer()).compose(Transformers.<List<ScheduleModel>>switchSchedulers()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Three overloads: this one takes an event id with a home id and types, the next takes a
     * token, an event type and a serial number, and the last posts a list of events as JSON. The
     * first two pass the fixed language value "zh".
     */
    @Override
    public Observable<NoBodyEntity> deleteEvent(long eventId, long homeId, int types) {
        return deviceApi.delEvent(eventId, homeId, types,"zh").compose(Transformers.<NoBodyEntity>sTransformer()).compose(Transformers.<NoBodyEntity>switchSchedulers());
    }

    @Override
    public Observable<NoBodyEntity> deleteEvent(String uptToken, String eventTypeString, String deviceSerialNumber) {
        return deviceApi.delEvent(uptToken, eventTypeString, deviceSerialNumber,"zh").compose(Transformers.<NoBodyEntity>sTransformer()).compose(Transformers.<NoBodyEntity>switchSchedulers());
    }

    @Override
    public Observable<NoBodyEntity> deleteEvent(List<EventModel> list) {
        Gson gson = new Gson();
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, gson.toJson(list));
        return deviceApi.delEvent(requestBody).compose(Transformers.<NoBodyEntity>sTransformer()).compose(Transformers.<NoBodyEntity>switchSchedulers());
    }

    /**
     * The schedule id and device id go as separate API arguments, while the full schedule is
     * serialized as the body.
     */
    @Override
    public Observable<NoBodyEntity> updateSchedules(ScheduleModel scheduleModel, DeviceModel device) {
        Gson gson = new Gson();
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, gson.toJson(scheduleModel));
        return deviceApi.updateSchedule(scheduleModel.getId(), device.getId(), requestBody).compose(Transformers.<NoBodyEntity>sTransformer()).compose(Transformers.<NoBodyEntity>switchSchedulers());
    }

    /**
     * Subscribes immediately and returns the Subscription, so the request starts inside this call.
     * Unsubscribing the returned Subscription stops delivery to the given subscriber.
     * querySamplingData, queryHealthIndex and queryFeelingTemperature follow the same pattern.
     */
    @Override
    public Subscription queryNetworkInfo(DeviceModel device,final Subscriber<NoBodyEntity> subscriber) {
        return deviceApi.queryDeviceNetworkInfo(UtilSens8.getDeviceToken(device), device.getId())
                .compose(Transformers.<NoBodyEntity>sTransformer()).compose(Transformers.<NoBodyEntity>switchSchedulers())
                .subscribe(subscriber);
    }

    @Override
    public Observable<List<LinkDeviceStatusEntity>> getCloudStorageList() {
        return deviceApi.listCloudStorageList()
                .compose(Transformers.<List<LinkDeviceStatusEntity>>sTransformer()).compose(Transformers.<List<LinkDeviceStatusEntity>>switchSchedulers());
    }

    @Override
    public Observable<List<LinkDeviceEntity>> getCloudStorageLinkable() {
        return deviceApi.listCloudStorageLinkable().compose(Transformers.<List<LinkDeviceEntity>>sTransformer()).compose(Transformers.<List<LinkDeviceEntity>>switchSchedulers());
    }

    /**
     * Ends with subscribeOn(main thread) after switchSchedulers. If switchSchedulers already
     * applies a subscribeOn, that earlier one takes effect, because RxJava honours the subscribeOn
     * closest to the source.
     */
    @Override
    public Observable<LightInfoModel> getOutDeviceLight(DeviceModel deviceModel) {
        return deviceApi.getOutDeviceLight(deviceModel.getId())
                .compose(Transformers.<LightInfoModel>sTransformer())
                .compose(Transformers.<LightInfoModel>switchSchedulers())
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Subscription querySamplingData(DeviceModel device, final Subscriber<DeviceSamplingDataModel> subscriber) {
        return deviceApi.queryDeviceSamlingData(UtilSens8.getDeviceToken(device),device.getId())
                .compose(Transformers.<DeviceSamplingDataModel>sTransformer())
                .compose(Transformers.<DeviceSamplingDataModel>switchSchedulers())
                .subscribe(subscriber);
    }

    @Override
    public Observable<ShadowModel> getDeviceSoundType(DeviceModel device) {
        return deviceApi.getDeviceSoundType(UtilSens8.getDeviceToken(device),device.getId())
                .compose(Transformers.<ShadowModel>sTransformer())
                .compose(Transformers.<ShadowModel>switchSchedulers());
    }

    @Override
    public Observable<DevicePermissionModel> devicePermissions(DeviceModel deviceModel) {
        return deviceApi.devicePermissions(UtilSens8.getDeviceToken(deviceModel), deviceModel.getId())
                .compose(Transformers.<DevicePermissionModel>sTransformer()).compose(Transformers.<DevicePermissionModel>switchSchedulers());
    }

    /**
     * permissions is sent verbatim as the JSON body, as in RefreshDeviceInfo; imId only feeds the
     * token helper.
     */
    @Override
    public Observable<NoBodyEntity> updateDevicePermissions(DeviceModel deviceModel, String imId, String permissions) {

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, permissions);
        return deviceApi.updateDevicePermissions(UtilSens8.getDeviceToken(deviceModel, imId), deviceModel.getId(), requestBody).compose(Transformers
                .<NoBodyEntity>sTransformer()).compose(Transformers.<NoBodyEntity>switchSchedulers());
    }

    /**
     * timeMessage is passed to the API unchanged, and results are delivered on the main thread
     * through the trailing observeOn.
     */
    @Override
    public Observable<List<HistoryBean>> getEnvironmentHistory(DeviceModel device, String timeMessage) {
        return deviceApi.getEnvironmentHistory(device.getId(), timeMessage)
                .compose(Transformers.<List<HistoryBean>>sTransformer())
                .compose(Transformers.<List<HistoryBean>>switchSchedulers())
                .observeOn(AndroidSchedulers.mainThread());

    }

    @Override
    public Subscription queryHealthIndex(DeviceModel device,final  Subscriber<HealthIndexModel> subscriber) {
        return deviceApi.healthIndex(device.getDeviceToken(),device.getId(),"zh").compose(Transformers.<HealthIndexModel>sTransformer()).compose(Transformers.<HealthIndexModel>switchSchedulers()).subscribe(subscriber);
    }

    @Override
    public Subscription queryFeelingTemperature(DeviceModel device, final Subscriber<HomeTemperatureDataModel> subscriber) {
        return deviceApi.feelingTemperature(device.getDeviceToken(),device.getId()).compose(Transformers.<HomeTemperatureDataModel>sTransformer()).compose(Transformers.<HomeTemperatureDataModel>switchSchedulers()).subscribe(subscriber);
    }

    /**
     * from and to are forwarded unchanged; their units are whatever the API expects.
     */
    @Override
    public Observable<SleepModel> getSleepData(DeviceModel device, long from, long to) {
        return deviceApi.getSleepData(device.getDeviceToken(),device.getId(),from,to).compose(Transformers.<SleepModel>sTransformer()).compose(Transformers.<SleepModel>switchSchedulers());
    }

    /**
     * Serializes the whole filter DTO with Gson into the body, unlike queryEventsJiaMing, which
     * builds query options. The language value "zh" goes as a separate argument.
     */
    @Override
    public Observable<List<EventModel>> queryLogs(LogFilterQueryDto dto) {
        Gson gson = new Gson();
        MediaType type = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(type, gson.toJson(dto));

        return deviceApi.queryEvents("zh",body).compose(Transformers.<List<EventModel>>sTransformer()).compose(Transformers.<List<EventModel>>switchSchedulers());
    }

    @Override
    public Observable<List<ThirdStateResponseModel>> getDeviceThridState(String SN) {
        return deviceApi.devicesThirdState(SN,"zh").compose(Transformers.<List<ThirdStateResponseModel>>sTransformer()).compose(Transformers.<List<ThirdStateResponseModel>>switchSchedulers());
    }

    @Override
    public Observable<SmartLinkHistoryResponse> getSmartLinkHistory(String SN, String type) {
        return deviceApi.getSmartLinkHistory(SN,type).compose(Transformers.<SmartLinkHistoryResponse>sTransformer()).compose(Transformers.<SmartLinkHistoryResponse>switchSchedulers());
    }

    /**
     * Builds {"serialNumber": ...} with JSONObject. JSONObject.put only throws for a null key or a
     * non-finite number, so the catch just prints the trace and the body is still sent.
     * checkGasLink, checkSOSDeviceLink and checkSmoke send this identical body to the same
     * thirdCheckLink endpoint.
     */
    @Override
    public Observable<ThirdCheckResponseModel> checkSmartLink(String serialNumber) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("serialNumber",serialNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType type = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(type,jsonObject.toString());

        return deviceApi.thirdCheckLink(body,"zh").compose(Transformers.<ThirdCheckResponseModel>sTransformer()).compose(Transformers
                .<ThirdCheckResponseModel>switchSchedulers());
    }

    /**
     * Same request as checkSmartLink; only the parameter name differs.
     */
    @Override
    public Observable<ThirdCheckResponseModel> checkGasLink(String sn) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("serialNumber",sn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType type = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(type,jsonObject.toString());

        return deviceApi.thirdCheckLink(body,"zh").compose(Transformers.<ThirdCheckResponseModel>sTransformer()).compose(Transformers
                .<ThirdCheckResponseModel>switchSchedulers());
    }

    @Override
    public Observable<ThirdCheckResponseModel> checkSOSDeviceLink(String serialNumber) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("serialNumber",serialNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType type = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(type,jsonObject.toString());
        return deviceApi.thirdCheckLink(body,"zh").compose(Transformers.<ThirdCheckResponseModel>sTransformer()).compose(Transformers.<ThirdCheckResponseModel>switchSchedulers());
    }

    @Override
    public Observable<ThirdCheckResponseModel> checkSmoke(String serialNumber) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("serialNumber",serialNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType type = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(type,jsonObject.toString());

        return deviceApi.thirdCheckLink(body,"zh").compose(Transformers.<ThirdCheckResponseModel>sTransformer()).compose(Transformers.<ThirdCheckResponseModel>switchSchedulers());
    }

    /**
     * Reads the current time zone and zone id from TimeZoneUtil at call time and posts them with
     * the serial number and name to bindThirdLink for the given home, using the four-argument
     * constructor.
     */
    @Override
    public Observable<ThirdBindResponseModel> bindSmartLink(String serialNumber, String name,long homeId) {
        Gson gson = new Gson();
        ThirdBindRequestModel bindRequestModel = new ThirdBindRequestModel(serialNumber,name, TimeZoneUtil.getCurrentTimeZone(),TimeZoneUtil.getCurrentTimeZoneId());
        MediaType type = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(type,gson.toJson(bindRequestModel));

        return deviceApi.bindThirdLink(body,homeId,"zh").compose(Transformers.<ThirdBindResponseModel>sTransformer()).compose(Transformers.<ThirdBindResponseModel>switchSchedulers());
    }

    /**
     * Same as bindSmartLink, except type is passed as the fifth constructor argument.
     */
    @Override
    public Observable<ThirdBindResponseModel> bindSmoke(String serialNumber, String name, String type,long homeId) {
        Gson gson = new Gson();
        ThirdBindRequestModel bindRequestModel = new ThirdBindRequestModel(serialNumber,name, TimeZoneUtil.getCurrentTimeZone(),TimeZoneUtil.getCurrentTimeZoneId(),type);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

        RequestBody body = RequestBody.create(mediaType,gson.toJson(bindRequestModel));

        return deviceApi.bindThirdLink(body,homeId,"zh").compose(Transformers.<ThirdBindResponseModel>sTransformer()).compose(Transformers.<ThirdBindResponseModel>switchSchedulers());
    }

    /**
     * Uses an empty string for the name, so the request carries only the serial number and the
     * time-zone data.
     */
    @Override
    public Observable<ThirdBindResponseModel> bindThirdLink(String serialNumber,long homeId) {
        Gson gson = new Gson();
        ThirdBindRequestModel bindRequestModel = new ThirdBindRequestModel(serialNumber,"", TimeZoneUtil.getCurrentTimeZone(),TimeZoneUtil.getCurrentTimeZoneId());
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

        RequestBody body = RequestBody.create(mediaType,gson.toJson(bindRequestModel));

        return deviceApi.bindThirdLink(body,homeId,"zh").compose(Transformers.<ThirdBindResponseModel>sTransformer()).compose(Transformers.<ThirdBindResponseModel>switchSchedulers());
    }

    /**
     * zigBeeID fills the same fifth constructor slot that bindSmoke fills with its type. Adds
     * observeOn(main thread) and subscribeOn(io) after switchSchedulers.
     */
    @Override
    public Observable<ThirdBindResponseModel> bindSOSDevice(String serialNumber, String nickName, String zigBeeID, long homeId) {
        Gson gson = new Gson();
        ThirdBindRequestModel bindRequestModel = new ThirdBindRequestModel(serialNumber,nickName, TimeZoneUtil.getCurrentTimeZone(),TimeZoneUtil.getCurrentTimeZoneId(),zigBeeID);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

        RequestBody body = RequestBody.create(mediaType,gson.toJson(bindRequestModel));

        return deviceApi.bindThirdLink(body,homeId,"zh").compose(Transformers.<ThirdBindResponseModel>sTransformer()).compose(Transformers.<ThirdBindResponseModel>switchSchedulers()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    /**
     * Passes an empty string where the other bind methods pass a serial number. The MAC address
     * and the three eKey values fill the eight-argument constructor.
     */
    @Override
    public Observable<ThirdBindResponseModel> bindDuolinLock(String nickname, String macaddress, String eKey, String eKeyId, String eKeyExpire, long homeId) {
        Gson gson = new Gson();
        ThirdBindRequestModel bindRequestModel = new ThirdBindRequestModel("",nickname, TimeZoneUtil.getCurrentTimeZone(),TimeZoneUtil.getCurrentTimeZoneId(),macaddress,eKey,eKeyId,eKeyExpire);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

        RequestBody body = RequestBody.create(mediaType,gson.toJson(bindRequestModel));

        return deviceApi.bindThirdLink(body,homeId,"zh").compose(Transformers.<ThirdBindResponseModel>sTransformer()).compose(Transformers.<ThirdBindResponseModel>switchSchedulers());
    }


    /**
     * Like every method ending in observeOn(main thread).subscribeOn(io), results move to the main
     * thread. If switchSchedulers already set a subscribeOn, RxJava keeps the one nearest the
     * source, so the trailing io call may not change the subscription thread.
     */
    @Override
    public Observable<MatchCodeModel> getMatchCodeByHttp(int time) {
        return deviceApi.getMatchByHttp(time,"zh").compose(Transformers.<MatchCodeModel>sTransformer()).compose(Transformers
                .<MatchCodeModel>switchSchedulers()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    /**
     * Same as getMatchCodeByHttp, but homeID is passed along to scope the request.
     */
    @Override
    public Observable<MatchCodeModel> getMatchByHttpAndHomeID(int time, long homeID) {
        return deviceApi.getMatchByHttpAndHomeID(time,homeID,"zh").compose(Transformers.<MatchCodeModel>sTransformer()).compose(Transformers
                .<MatchCodeModel>switchSchedulers()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    /**
     * Returns the device model sent back by the server; the local caches are not updated by this
     * call.
     */
    @Override
    public Observable<DeviceModel> updateDeviceLocationBySN(String SN, UpdateDeviceAddSuccess infoBean) {
        Gson gson = new Gson();
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, gson.toJson(infoBean));

        return deviceApi.updateDeviceLocationBySN(SN,requestBody,"zh").compose(Transformers
                .<DeviceModel>sTransformer()).compose(Transformers.<DeviceModel>switchSchedulers())
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<MsgPayload> requestPariStatu(String deviceSerialNumber) {
        return deviceApi.requestPariStatu(deviceSerialNumber,"zh").compose(Transformers.<MsgPayload>sTransformer()).compose(Transformers
                .<MsgPayload>switchSchedulers()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<List<PackageMemberModel>> getPackageMember() {
        return deviceApi.queryPackageMember().compose(Transformers.<List<PackageMemberModel>>sTransformer()).compose(Transformers
                .<List<PackageMemberModel>>switchSchedulers()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    /**
     * Always passes the constant 2 as the API's first argument; callers cannot change it.
     */
    @Override
    public Observable<List<Integer>> queryAvailableIds() {
        return deviceApi.queryAvailableIds(2).compose(Transformers.<List<Integer>>sTransformer()).compose(Transformers
                .<List<Integer>>switchSchedulers()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    /**
     * The constant 2 is passed ahead of the caller's position and size, as in queryAvailableIds.
     */
    @Override
    public Observable<BadageModel> queryAds(int position,int size) {
        return deviceApi.queryAds(2,position,size).compose(Transformers.<BadageModel>sTransformer()).compose(Transformers
                .<BadageModel>switchSchedulers()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    /**
     * The body is {"msg": cid, "homeId": id}, so cid travels under the key msg.
     */
    @Override
    public Observable<NoBodyEntity> postSOS(String cid,long id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msg",cid);
            jsonObject.put("homeId",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        return deviceApi.postSOS(requestBody).compose(Transformers.<NoBodyEntity>sTransformer()).compose(Transformers
                .<NoBodyEntity>switchSchedulers()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<UpgradeModel> getNewestAppVersion(String version) {

        return deviceApi.getNewestAppVersionInfo(version).compose(Transformers.<UpgradeModel>sTransformer()).compose(Transformers
                .<UpgradeModel>switchSchedulers()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<LockStateModel> getLockState(String SN) {
        return deviceApi.getLockState(SN).compose(Transformers.<LockStateModel>sTransformer()).compose(Transformers
                .<LockStateModel>switchSchedulers()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    /**
     * size and time are forwarded unchanged to the API.
     */
    @Override
    public Observable<LockEventModel> getLockEvents(String serialNumber, int size, int time) {
        return deviceApi.getLockEvents(serialNumber,size,time).compose(Transformers.<LockEventModel>sTransformer()).compose(Transformers
                .<LockEventModel>switchSchedulers()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<LockFamilyMemberModel> getLockFamilyMembers(String serialNumber) {
        return deviceApi.getLockFamilyMembers(serialNumber).compose(Transformers.<LockFamilyMemberModel>sTransformer()).compose(Transformers
                .<LockFamilyMemberModel>switchSchedulers()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<LockUnknownModel> getLockUnknownMembers(String serialNumber) {
        return deviceApi.getLockUnknownMembers(serialNumber).compose(Transformers.<LockUnknownModel>sTransformer())
                .compose(Transformers.<LockUnknownModel>switchSchedulers()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    /**
     * Routed through deviceApi.deleteLockEvent with the serial number and userID as its arguments.
     */
    @Override
    public Observable<NoBodyEntity> deleteLockUnknownUser(String serialNumber, int userID) {
        return deviceApi.deleteLockEvent(serialNumber,userID).compose(Transformers.<NoBodyEntity>sTransformer())
                .compose(Transformers.<NoBodyEntity>switchSchedulers()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    /**
     * The body carries duration as periodMonth and userID as userId, while serialNumber goes as a
     * separate argument.
     */
    @Override
    public Observable<DurationResponseModle> RefreshMemberDuration(String serialNumber, long userID, int duration) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("periodMonth",duration);
            jsonObject.put("userId",userID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());

        return deviceApi.RefreshMemberDuration(serialNumber,requestBody).compose(Transformers.<DurationResponseModle>sTransformer())
                .compose(Transformers.<DurationResponseModle>switchSchedulers()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    /**
     * Sends lockUserType 1, with the type argument as lockUserPassword. userID is a separate API
     * argument, not part of the body. The card and fingerprint variants below send lockUserType 3
     * and 2 with no password field.
     */
    @Override
    public Observable<LockMemberPwdResponseModel> SetLockSecretByPassword(String serialNumber, long userID, String type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("lockUserType",1);
            jsonObject.put("lockUserPassword",type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        return deviceApi.SetLockSecret(serialNumber,userID,requestBody,"zh").compose(Transformers.<LockMemberPwdResponseModel>sTransformer())
                .compose(Transformers.<LockMemberPwdResponseModel>switchSchedulers()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    /**
     * Body holds only lockUserType 3.
     */
    @Override
    public Observable<LockMemberPwdResponseModel> SetLockSecretByCard(String serialNumber, long userID) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("lockUserType",3);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        return deviceApi.SetLockSecret(serialNumber,userID,requestBody,"zh").compose(Transformers.<LockMemberPwdResponseModel>sTransformer())
                .compose(Transformers.<LockMemberPwdResponseModel>switchSchedulers()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    /**
     * Body holds only lockUserType 2.
     */
    @Override
    public Observable<LockMemberPwdResponseModel> SetLockSecretByFingerprint(String serialNumber, long userID) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("lockUserType",2);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        return deviceApi.SetLockSecret(serialNumber,userID,requestBody,"zh").compose(Transformers.<LockMemberPwdResponseModel>sTransformer())
                .compose(Transformers.<LockMemberPwdResponseModel>switchSchedulers()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<LockPasswordModel> getTempPasswords(String serialNumber) {
        return deviceApi.getTempPasswords(serialNumber).compose(Transformers.<LockPasswordModel>sTransformer())
                .compose(Transformers.<LockPasswordModel>switchSchedulers()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    /**
     * time is sent as periodHours in the body.
     */
    @Override
    public Observable<NoBodyEntity> postTempPassword(String serialNumber, int time) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("periodHours",time);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());

        return deviceApi.postTempPassword(serialNumber,requestBody,"zh").compose(Transformers.<NoBodyEntity>sTransformer())
                .compose(Transformers.<NoBodyEntity>switchSchedulers()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<LockSettingPermissionModel> getLockSettingPermission(String serialNumber, long userId) {
        return deviceApi.getLockSettingPermission(serialNumber,userId,"zh").compose(Transformers.<LockSettingPermissionModel>sTransformer())
                .compose(Transformers.<LockSettingPermissionModel>switchSchedulers()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    /**
     * Only fetches the homes; the result is not stored here. setHomeList is what fills the home
     * cache that the lookups above search.
     */
    @Override
    public Observable<List<HomeModel>> getHomesDevices(String imIdentifier) {
        return deviceApi.getHomesDevices(imIdentifier,"zh").compose(Transformers.<List<HomeModel>>sTransformer())
                .compose(Transformers.<List<HomeModel>>switchSchedulers()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<List<FamilyMemberModel>> getFamilyMemberList(long HomeID) {
        return deviceApi.getFamilyMemberList(HomeID,"zh").compose(Transformers.<List<FamilyMemberModel>>sTransformer())
                .compose(Transformers.<List<FamilyMemberModel>>switchSchedulers()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    /**
     * Sends {"labels": label} for the device id. Cached models are not changed here;
     * putDeviceModel copies labels into cached home devices.
     */
    @Override
    public Observable<NoBodyEntity> updateLabels(long deviceID,String label) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("labels",label);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());

        return deviceApi.updateLabels(deviceID,requestBody).compose(Transformers.<NoBodyEntity>sTransformer())
                .compose(Transformers.<NoBodyEntity>switchSchedulers()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    /**
     * Takes no device or home argument; only the language value "zh" is sent.
     */
    @Override
    public Observable<NoBodyEntity> deleteAllEvent() {
        return deviceApi.deleteAllEvent("zh").compose(Transformers.<NoBodyEntity>sTransformer())
                .compose(Transformers.<NoBodyEntity>switchSchedulers()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    /**
     * Picks a home id. The cached id is kept only if a home with that id is in homeModelList and
     * its owner is userID. Example: cached home 7 owned by user 3 returns 7 for userID 3; for
     * userID 4 the first loop leaves 0 and the fallback runs. Returns 0 when neither step finds a
     * home, for instance with an empty home list.
     */
    @Override
    public long checkHome(long cacheHomeID, int userID) {
        long homeID = 0;
        for (HomeModel home:
                homeModelList) {
            if (home.getId() == cacheHomeID) {
                if(home.getOwnerId() == userID) {
                    homeID = cacheHomeID;
                }
                // Stops at the first home with the cached id whether or not ownership matched, so
                // a later home with the same id is never checked.
                break;
            }
        }

        // fall back to the user's default home
        if(homeID == 0) {
            for (HomeModel home:
                    homeModelList) {
                // The first home, in list order, that reports isDefaultHome for this user wins.
                boolean isDefaultHome = home.isDefaultHome(userID);
                if(isDefaultHome) {
                    homeID = home.getId();
                    break;
                }
            }
        }

        return  homeID;

    }

}

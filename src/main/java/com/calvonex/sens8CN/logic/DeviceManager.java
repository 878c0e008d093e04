/*
 * Declares the device operations, starting with a local cache of homes and devices that has
 * synchronous setters, getters and lookups by id, serial number and UUID. The rest are cloud calls
 * for renaming, deleting and syncing devices, schedules, sleep and environment history, firmware,
 * door-lock members and passwords, events and logs, permissions, third-party device linking, SOS
 * and app version checks. Cloud calls return an RxJava Observable, except the health, temperature,
 * network and sampling queries, which take a Subscriber and return its Subscription. Camera access
 * uses the TUTK Kalay MyCamera type. ManagerProvider builds the shared instance as a
 * DefaultDeviceManager.
 */
package com.calvonex.sens8CN.logic;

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
import com.calvonex.sens8CN.http.model.ThirdBindResponseModel;
import com.calvonex.sens8CN.http.model.ThirdCheckResponseModel;
import com.calvonex.sens8CN.http.model.ThirdStateResponseModel;
import com.calvonex.sens8CN.model.BadageModel;
import com.calvonex.sens8CN.model.LockUnknownModel;
import com.calvonex.sens8CN.model.MsgPayload;
import com.calvonex.sens8CN.model.UpdateDeviceAddSuccess;
import com.calvonex.sens8CN.model.UpgradeModel;
import com.tutk.kalay.MyCamera;

import java.util.List;

import retrofit2.converter.gson.NoBodyEntity;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public interface DeviceManager {

    /**
     * Home ids are long and user ids int throughout this interface. This call takes a cached home
     * id and a user id and returns a long, the same width as a home id.
     */
    long checkHome(long cachedHomeId, int userId);

    void setHomeList(List<HomeModel> list);

    List<HomeModel> getHomeList();

    /**
     * Returns the owner as an int, matching the int user id taken by checkHome.
     */
    int getHomeOwnerID(long currentHomeID);

    void setDevicesList(List<DeviceModel> list);

    List<DeviceModel> getDeviceModels();

    List<DeviceModel> getDeviceModelsInAll();

    void putDeviceModel(DeviceModel model);

    void deleteDeviceFromCache(DeviceModel device);

    void clearDeviceCache();

    void addDeviceToCache(DeviceModel device, String deviceSN);

    /**
     * Overloaded by parameter type: a String picks this serial-number lookup, and a long picks the
     * device-id lookup below. An SN held as a long goes to the wrong one.
     */
    DeviceModel getDeviceFromHomeById(String deviceSN);

    /**
     * An int argument widens to long and lands on this overload, never on the String one.
     */
    DeviceModel getDeviceFromHomeById(long deviceId);

    DeviceModel getDeviceByIDInAll(long deviceID);

    DeviceModel getDeviceByID(long deviceID);

    DeviceModel getDeviceByUUID(String uuid);

    DeviceModel getDeviceBySN(String sn);

    Observable<NoBodyEntity> updateDevice(DeviceModel device, String name);

    Observable<NoBodyEntity> addDeviceRename(List<DeviceModel> devices);

    Observable<NoBodyEntity> deleteDevice(DeviceModel device);

    Observable<List<HomeModel>> getHomesDevices(String account);

    /**
     * 向云更新设备的schedule
     */
    Observable<NoBodyEntity> updateSchedules(ScheduleModel schedule, DeviceModel device);
    // 获取用户所有的schedule
    Observable<List<ScheduleModel>> listSchedules(DeviceModel device);

    Observable<List<PackageMemberModel>> getPackageMember();

    /**
     * The window is two epoch values, lower bound first; both are long, so swapping them still
     * compiles.
     */
    Observable<SleepModel> getSleepData(DeviceModel device, long minEpoch, long maxEpoch);

    Observable<List<HistoryBean>> getEnvironmentHistory(DeviceModel device, String photoType);

    void disconnectCameras();

    MyCamera getCamera(String uid);

    Observable<MatchCodeModel> getMatchCodeByHttp(int time);

    /**
     * Differs from getMatchCodeByHttp only by the extra long homeId argument.
     */
    Observable<MatchCodeModel> getMatchByHttpAndHomeID(int time, long homeId);

    Observable<List<DeviceUpdateListBean>> getFirewarelist();

    //获取缓存在云上的最新版本信息
    Observable<List<FirmwareBeanResponse>> getFirewareVersion(DeviceModel device);

    Observable<List<DeviceModel>> syncDevices();

    Observable<DeviceModel> updateDeviceLocationBySN(String sn, UpdateDeviceAddSuccess data);

    Observable<NoBodyEntity> updateLabels(long id, String labels);

    /**
     * The member count is passed as the int user_num beside the long member id. The device id is a
     * String here, unlike the long ids used by the cache lookups.
     */
    Observable<DurationResponseModle> RefreshMemberDuration(String deviceid, long id, int user_num);

    Observable<LockSettingPermissionModel> getLockSettingPermission(String deviceid, long id);

    Observable<LockStateModel> getLockState(String deviceid);

    /**
     * Paged with an int page number and an int page size.
     */
    Observable<LockEventModel> getLockEvents(String deviceid, int page, int pageSize);

    Observable<LockPasswordModel> getTempPasswords(String deviceid);

    Observable<LockFamilyMemberModel> getLockFamilyMembers(String deviceid);

    Observable<LockUnknownModel> getLockUnknownMembers(String deviceid);

    /**
     * Three ways to give a lock member a secret, and only this password variant carries the secret
     * itself. The fingerprint and card variants take just the device id and member id, and all
     * three return the same response type.
     */
    Observable<LockMemberPwdResponseModel> SetLockSecretByPassword(String deviceid, long id, String password);

    Observable<LockMemberPwdResponseModel> SetLockSecretByFingerprint(String deviceid, long id);

    Observable<LockMemberPwdResponseModel> SetLockSecretByCard(String deviceid, long id);

    /**
     * Unknown users are addressed by an int id, while the lock members above use long ids.
     */
    Observable<NoBodyEntity> deleteLockUnknownUser(String deviceid, int id);

    Observable<NoBodyEntity> postTempPassword(String deviceid, int time);

    Observable<NoBodyEntity> RefreshDeviceInfo(String deviceid);

    Observable<List<FamilyMemberModel>> getFamilyMemberList(long homeId);

    Observable<DevicePermissionModel> devicePermissions(DeviceModel deviceModel);

    Observable<NoBodyEntity> updateDevicePermissions(DeviceModel device, String owner, String rights);

    /**
     * Overloaded with a three-argument form that adds a leading long homeId; the argument count
     * picks which one runs.
     */
    Observable<List<EventModel>> queryEventsZhongTao(int page, int pageSize);

    Observable<NoBodyEntity> deleteAllEvent();

    Observable<BadageModel> queryAds(int position, int size);

    /**
     * Three overloads: numeric home, device and category ids; a String triple of device id,
     * category and event id; or a batch list of EventModel. A List argument resolves only to the
     * batch form.
     */
    Observable<NoBodyEntity> deleteEvent(long homeId, long deviceId, int categoryId);

    //删除历史
    Observable<NoBodyEntity> deleteEvent(String deviceid, String category, String event_id);

    //批量删除
    Observable<NoBodyEntity> deleteEvent(List<EventModel> deleteItemList);

    Observable<List<EventModel>> queryEventsZhongTao(long homeId, int pageNumber, int pageSize);

    Observable<ShadowModel> queryShadow(int deviceCategory, DeviceModel deviceModel);

    Observable<List<EventModel>> queryEventsJiaMing(EventFilterQuery eventFilterQuery);

    /**
     * This and the next three queries take the caller's Subscriber and return a Subscription,
     * which the caller holds to unsubscribe instead of composing an Observable.
     */
    Subscription queryHealthIndex(DeviceModel deviceModel, Subscriber<HealthIndexModel> subscriber);

    Subscription queryFeelingTemperature(DeviceModel deviceModel, Subscriber<HomeTemperatureDataModel> subscriber);

    Subscription queryNetworkInfo(DeviceModel deviceModel, Subscriber<NoBodyEntity> subscriber);

    Subscription querySamplingData(DeviceModel deviceModel, Subscriber<DeviceSamplingDataModel> subscriber);


  Observable<ShadowModel> getDeviceSoundType(DeviceModel deviceModel);

  Observable<SafeModeModel> queryDeviceMode(DeviceModel deviceModel);

  Observable<LightInfoModel> getOutDeviceLight(DeviceModel deviceModel);


  //获取设备的网络状态
  Observable<DeviceNetStateModel> checkDeviceNetStateNew(String deviceSn,DeviceModel deviceModel);

  /**
   * Every binding call returns ThirdBindResponseModel and ends with a long homeId.
   */
  Observable<ThirdBindResponseModel> bindThirdLink(String deviceSn ,long homeId);

  Observable<List<ThirdStateResponseModel>> getDeviceThridState(String deviceSn);

  Observable<ThirdCheckResponseModel> checkSmartLink(String deviceuid);

  Observable<SmartLinkHistoryResponse> getSmartLinkHistory(String deviceuid, String classid);

  Observable<List<LinkDeviceStatusEntity>> getCloudStorageList();

  /**
   * The gas, smoke and SOS checks share the shape of checkSmartLink: a device uid in and a
   * ThirdCheckResponseModel out.
   */
  Observable<ThirdCheckResponseModel> checkGasLink(String deviceuid);

  Observable<ThirdCheckResponseModel> checkSmoke(String deviceuid);

  Observable<ThirdCheckResponseModel> checkSOSDeviceLink(String deviceuid);

  Observable<List<LinkDeviceEntity>> getCloudStorageLinkable();

  //绑定SmartLinker
  Observable<ThirdBindResponseModel> bindSmartLink(String deviceuid, String classid, long homeId);

  /**
   * Smoke and SOS binding add a deviceType string that bindSmartLink does not take.
   */
  Observable<ThirdBindResponseModel> bindSmoke(String deviceuid, String classid, String deviceType ,long homeId);

  Observable<ThirdBindResponseModel> bindSOSDevice(String deviceuid, String classid, String deviceType, long homeId);

  /**
   * The eKey, its id and its expiry are all passed as Strings, so the expiry is not type-checked
   * as a time.
   */
  Observable<ThirdBindResponseModel> bindDuolinLock(String nickname, String macAddress, String eKey, String eKeyId, String eKeyExpire, long homeId);

  Observable<NoBodyEntity> postSOS(String message, long homeId);

  Observable<MsgPayload> requestPariStatu(String deviceSn);

  Observable<UpgradeModel> getNewestAppVersion(String type);

  Observable<NoBodyEntity> confirmAddFailed(AddFailedRequest addFailedRequest);

  Observable<List<Integer>> queryAvailableIds();

  //log_filter_query
  Observable<List<EventModel>> queryLogs(LogFilterQueryDto logFilterQueryDto);
}

/*
 * Declares the device-side HTTP endpoints as a Retrofit interface, with one request per method.
 * Retrofit builds the implementation, turning @Path values into URL segments, @Query values into
 * query parameters and @Body objects into the request body. Every call returns an RxJava 1
 * Observable of Response<T>, so an HTTP error status arrives as a Response the caller must check,
 * while network and conversion failures reach onError. Calls that carry RIP-DC-VALIDATION take the
 * token as an argument on each call.
 */
package com.calvonex.sens8CN.http.api;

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
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.DeviceNetStateModel;
import com.calvonex.sens8CN.http.model.DeviceSamplingDataModel;
import com.calvonex.sens8CN.http.model.DeviceUpdateListBean;
import com.calvonex.sens8CN.http.model.EventModel;
import com.calvonex.sens8CN.http.model.FirmwareBeanResponse;
import com.calvonex.sens8CN.http.model.HealthIndexModel;
import com.calvonex.sens8CN.http.model.HistoryBean;
import com.calvonex.sens8CN.http.model.HomeModel;
import com.calvonex.sens8CN.http.model.HomeTemperatureDataModel;
import com.calvonex.sens8CN.http.model.LockPasswordModel;
import com.calvonex.sens8CN.http.model.LockSettingPermissionModel;
import com.calvonex.sens8CN.http.model.LockStateModel;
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
import com.calvonex.sens8CN.model.UpgradeModel;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.converter.gson.NoBodyEntity;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Each method is lazy: the request is sent only when the returned Observable is subscribed, and
 * each new subscription sends it again.
 */
public interface DeviceApi {
    /**
     * Sends the same PUT to device/modifyDevices as addDeviceRename; the two differ only in name,
     * so the body alone decides what is changed.
     */
    @PUT("device/modifyDevices")
    Observable<Response<NoBodyEntity>> RefreshDeviceInfo(@Body RequestBody jsonBody);

    /**
     * Uses the same path as getHomesDevices, but sends no view or lang and parses a flat device
     * list; the Content-Type header is fixed even though this GET carries no body.
     */
    @GET("device/user/list")
    @Headers("Content-Type: application/json")
    Observable<Response<List<DeviceModel>>> listDevices();

    /**
     * add device
     */
    @PUT("device/modifyDevices")
    Observable<Response<NoBodyEntity>> addDeviceRename(@Body RequestBody jsonBody);

    /**
     * The sensor string selects which reading's history is returned for the device named in the
     * path.
     */
    @GET("data/history/{deviceId}")
    Observable<Response<List<HistoryBean>>> getEnvironmentHistory(@Path("deviceId") long deviceId, @Query("sensor") String sensor);

    /**
     * A null token makes Retrofit leave the RIP-DC-VALIDATION header out rather than send an empty
     * one; the same holds for every token parameter below.
     */
    @GET("firmware/checkupgrade/{deviceId}")
    Observable<Response<List<FirmwareBeanResponse>>> getFirewareVersion(@Header("RIP-DC-VALIDATION") String token, @Path("deviceId") long deviceId);

    @GET("firmware/checkupgrades")
    Observable<Response<List<DeviceUpdateListBean>>> getFirewarelist();

    /**
     * The numeric type becomes a path segment, e.g. type 15 with deviceId 42 requests
     * device/shadow/15?deviceId=42, the same URL getDeviceSoundType builds.
     */
    @GET("device/shadow/{type}")
    Observable<Response<ShadowModel>> queryShadow(@Path("type") int type, @Query("deviceId") long deviceId);

    @GET("customer/safe")
    Observable<Response<SafeModeModel>> deviceMode(@Header("RIP-DC-VALIDATION") String token, @Query("deviceId") long deviceId);

    @GET("data/score/home")
    Observable<Response<HealthIndexModel>> healthIndex(@Header("RIP-DC-VALIDATION") String token, @Query("deviceId") long deviceId, @Query ("lang") String lang);

    @GET("data/devices/{index}")
    Observable<Response<DeviceSamplingDataModel>> queryDeviceSamlingData(@Header("RIP-DC-VALIDATION") String token, @Path("index") long index);

    /**
     * The fixed app=V2 written into the relative URL is kept, so index 5 requests
     * device/5/wifi?app=V2.
     */
    @GET("device/{index}/wifi?app=V2")
    Observable<Response<NoBodyEntity>> queryDeviceNetworkInfo(@Header("RIP-DC-VALIDATION") String token, @Path("index") long index);

    @POST("device/create/check")
    Observable<Response<DeviceNetStateModel>> checkDeviceNetStateNew(@Body RequestBody jsonBody);

    @PUT("device/confirmAddFailed")
    Observable<Response<NoBodyEntity>> confirmAddFailed(@Body RequestBody jsonBody);

    /**
     * Uses the same path template as updateLabels, but also sends the validation header.
     */
    @PUT("device/{index}")
    Observable<Response<NoBodyEntity>> updateDevice(@Header("RIP-DC-VALIDATION") String token, @Path("index") long index, @Body RequestBody jsonBody);

    @PUT("device/{deviceId}")
    Observable<Response<NoBodyEntity>> updateLabels(@Path("deviceId") long deviceId, @Body RequestBody jsonBody);

    @GET("data/devices/{index}/feeling/temperature")
    Observable<Response<HomeTemperatureDataModel>> feelingTemperature(@Header("RIP-DC-VALIDATION") String token, @Path("index") long index);

    /**
     * The Java names startDate and endDate are sent as startTime and endTime; because both are
     * primitive longs, both parameters are always present.
     */
    @GET("healthData/sleep/{deviceId}")
    Observable<Response<SleepModel>> getSleepData(@Header("RIP-DC-VALIDATION") String token, @Path("deviceId") long deviceId,
                                                  @Query("startTime") long startDate, @Query("endTime") long endDate);

    /**
     * The view and lang values decide the response shape expected here; passing null for either
     * drops that parameter from the URL.
     */
    @GET("device/user/list")
    Observable<Response<List<HomeModel>>> getHomesDevices(@Query("view") String view, @Query("lang") String lang);

    @GET("app/versions/latest")
    Observable<Response<UpgradeModel>> getNewestAppVersionInfo(@Query("type") String type);

    /**
     * Each map entry becomes one query parameter; Retrofit rejects a null key or value with an
     * exception when the request is built.
     */
    @GET("api/v2/events")
    Observable<Response<List<EventModel>>> queryEventsJiaMing(@QueryMap Map<String, String> stringMap);

    @POST("events/filter")
    Observable<Response<List<EventModel>>> queryEvents(@Query("lang") String lang, @Body RequestBody jsonBody);

    /**
     * Retrofit's DELETE annotation cannot take a body, so the HTTP annotation with hasBody set is
     * used to send the batch of events as the request body.
     */
    @HTTP(method = "DELETE", path = "api/v2/events/batch", hasBody = true)
    Observable<Response<NoBodyEntity>> delEvent(@Body RequestBody requestBody);

    /**
     * This long/int overload always sends all four parameters; the String overload below lets a
     * caller omit any of them by passing null.
     */
    @DELETE("api/v2/events")
    Observable<Response<NoBodyEntity>> delEvent(@Query("deviceId") long deviceId, @Query("createTime") long createTime, @Query("type") int type, @Query("lang") String lang);

    @DELETE("api/v2/events")
    Observable<Response<NoBodyEntity>> delEvent(@Query("deviceId") String deviceId, @Query("createTime") String createTime, @Query("type") String type, @Query("lang") String lang);

    /**
     * Only lang is sent; the path alone tells the server to remove all events.
     */
    @DELETE("api/v2/events/delete_all")
    Observable<Response<NoBodyEntity>> deleteAllEvent(@Query("lang") String lang);

    @GET("device/{deviceId}/permissions")
    Observable<Response<DevicePermissionModel>> devicePermissions(@Header("RIP-DC-VALIDATION") String token, @Path("deviceId") long deviceId);

    @PUT("device/{deviceId}/permissions")
    Observable<Response<NoBodyEntity>> updateDevicePermissions(@Header("RIP-DC-VALIDATION") String token, @Path("deviceId") long deviceId, @Body RequestBody jsonBody);

    @DELETE("device/{deviceId}")
    Observable<Response<NoBodyEntity>> deleteDevice(@Header("RIP-DC-VALIDATION") String token, @Path("deviceId") long deviceId);

    @GET("customer/safe/scheduling")
    Observable<Response<List<ScheduleModel>>> listSchedules(@Query("deviceId") long deviceId);

    /**
     * The fixed version=V2 stays in the URL and deviceId is appended after it, e.g. scheduleId 7
     * and deviceId 42 give customer/safe/scheduling/7?version=V2&deviceId=42.
     */
    @PUT("customer/safe/scheduling/{scheduleId}?version=V2")
    Observable<Response<NoBodyEntity>> updateSchedule(@Path("scheduleId") long id, @Query("deviceId") long deviceId, @Body RequestBody jsonBody);

    @POST("api/v2/sos")
    Observable<Response<NoBodyEntity>> postSOS(@Body RequestBody jsonBody);

    @GET("api/v2/product/packages")
    Observable<Response<List<PackageMemberModel>>> queryPackageMember();

    /**
     * Paged by page and pageSize; position is the same filter that queryAvailableIds takes.
     */
    @GET("api/v2/ads")
    Observable<Response<BadageModel>> queryAds(@Query("position") int position, @Query("page") int page, @Query("pageSize") int pageSize);

    @GET("api/v2/ads/availableIds")
    Observable<Response<List<Integer>>> queryAvailableIds(@Query("position") int position);

    /**
     * Updates the device found by serial number and returns the updated model; the serial is
     * URL-encoded into the path by default.
     */
    @PUT("api/v2/device/{sn}")
    Observable<Response<DeviceModel>> updateDeviceLocationBySN(@Path("sn") String deviceSN, @Body RequestBody jsonBody, @Query("lang") String lang);

    /**
     * This overload sends no deviceId; the next one adds deviceId to the same page and size query.
     */
    @GET("api/v2/recent-events")
    Observable<Response<List<EventModel>>> queryEventsZhongTao(@Query("page") int page, @Query("size") int size);

    @GET("api/v2/recent-events")
    Observable<Response<List<EventModel>>> queryEventsZhongTao(@Query("deviceId") long deviceId, @Query("page") int page, @Query("size") int size);

    @GET("api/v2/home/member/{homeId}")
    Observable<Response<List<FamilyMemberModel>>> getFamilyMemberList(@Path("homeId") long homeId, @Query("lang") String lang);

    @GET("api/v2/device/setup/status/{id}")
    Observable<Response<MsgPayload>> requestPariStatu(@Path("id") String id, @Query("lang") String lang);

    @POST("api/v2/third/bind")
    Observable<Response<ThirdBindResponseModel>> bindThirdLink(@Body RequestBody jsonBody, @Query("homeId") long homeId, @Query("lang") String lang);

    @GET("api/v2/third/state")
    Observable<Response<List<ThirdStateResponseModel>>> devicesThirdState(@Query("deviceSN") String deviceSN, @Query("lang") String lang);

    @POST("api/v2/third/check")
    Observable<Response<ThirdCheckResponseModel>> thirdCheckLink(@Body RequestBody jsonBody, @Query("lang") String lang);

    /**
     * Uses the same path as getMatchByHttp with an added homeId query; type becomes the last path
     * segment.
     */
    @GET("api/v2/device/setup/matchCode/{type}")
    Observable<Response<MatchCodeModel>> getMatchByHttpAndHomeID(@Path("type") int type, @Query("homeId") long homeId, @Query("lang") String lang);

    @GET("api/v2/device/setup/matchCode/{type}")
    Observable<Response<MatchCodeModel>> getMatchByHttp(@Path("type") int type, @Query("lang") String lang);

    @GET("api/v2/third/lock/{deviceSn}/state")
    Observable<Response<LockStateModel>> getLockState(@Path("deviceSn") String deviceSn);

    @GET("api/v2/third/lock/{deviceSn}/members")
    Observable<Response<LockFamilyMemberModel>> getLockFamilyMembers(@Path("deviceSn") String deviceSn);

    @GET("api/v2/third/lock/{deviceSn}/events")
    Observable<Response<LockEventModel>> getLockEvents(@Path("deviceSn") String deviceSn, @Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * The 0 in users/0/temp is a fixed literal, not a parameter.
     */
    @GET("api/v2/third/lock/{deviceSn}/users/0/temp")
    Observable<Response<LockPasswordModel>> getTempPasswords(@Path("deviceSn") String deviceSn);

    @GET("api/v2/third/lock/{deviceSn}/users/unknown")
    Observable<Response<LockUnknownModel>> getLockUnknownMembers(@Path("deviceSn") String deviceSn);

    /**
     * The users/{id} path is shared by this GET, the PUT in SetLockSecret and the DELETE in
     * deleteLockEvent; here id is a long, while deleteLockEvent takes an int.
     */
    @GET("api/v2/third/lock/{deviceSn}/users/{id}")
    Observable<Response<LockSettingPermissionModel>> getLockSettingPermission(@Path("deviceSn") String deviceSn, @Path("id") long id, @Query("lang") String lang);

    @POST("api/v2/third/lock/{deviceSn}/users/temp")
    Observable<Response<NoBodyEntity>> postTempPassword(@Path("deviceSn") String deviceSn, @Body RequestBody jsonBody, @Query("lang") String lang);

    @PUT("api/v2/third/lock/{deviceSn}/users/{id}")
    Observable<Response<LockMemberPwdResponseModel>> SetLockSecret(@Path("deviceSn") String deviceSn, @Path("id") long id, @Body RequestBody jsonBody, @Query("lang") String lang);

    @DELETE("api/v2/third/lock/{deviceSn}/users/{id}")
    Observable<Response<NoBodyEntity>> deleteLockEvent(@Path("deviceSn") String deviceSn, @Path("id") int id);

    @PUT("api/v2/third/lock/{deviceSn}/members/expire")
    Observable<Response<DurationResponseModle>> RefreshMemberDuration(@Path("deviceSn") String deviceSn, @Body RequestBody jsonBody);

    @GET("api/v2/devices/{deviceId}/shadow/setting")
    @Headers("Content-Type: application/json")
    Observable<Response<LightInfoModel>> getOutDeviceLight(@Path("deviceId") long deviceId);

    /**
     * Hard-codes the shadow type 15 that queryShadow takes as a parameter, and also sends the
     * validation header.
     */
    @GET("device/shadow/15")
    Observable<Response<ShadowModel>> getDeviceSoundType(@Header("RIP-DC-VALIDATION") String token, @Query("deviceId") long deviceId);

    /**
     * Content-Type is fixed by the Headers annotation on these two GETs, which send no body.
     */
    @GET("storage/device")
    @Headers("Content-Type: application/json")
    Observable<Response<List<LinkDeviceStatusEntity>>> listCloudStorageList();

    @GET("storage/device/linkable")
    @Headers("Content-Type: application/json")
    Observable<Response<List<LinkDeviceEntity>>> listCloudStorageLinkable();

    /**
     * period is passed through as a free-form string; the client does not check its value.
     */
    @GET("gas/{gasDeviceSN}/data")
    Observable<Response<SmartLinkHistoryResponse>> getSmartLinkHistory(@Path("gasDeviceSN") String gasDeviceSN, @Query("period") String period);
}

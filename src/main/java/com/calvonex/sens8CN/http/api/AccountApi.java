/*
 * Retrofit service interface for account, login and password, home, hosting and community, order,
 * sharing, invitation and file upload endpoints. Every method returns Observable<Response<...>>
 * rather than the bare model. This keeps the HTTP headers, which Transformers.sTransformer reads
 * for error codes, tokens and server time before it unwraps the body. Calls that carry no useful
 * payload use NoBodyEntity, so the caller only learns success or failure. The relative paths
 * resolve against the base URL of the Retrofit instance that creates the proxy. Most endpoints
 * take a lang query parameter.
 */
package com.calvonex.sens8CN.http.api;

import com.calvonex.sens8CN.family.FamilyEdtResponseModel;
import com.calvonex.sens8CN.family.FamilyListModel;
import com.calvonex.sens8CN.http.model.InviteMailModel;
import com.calvonex.sens8CN.http.model.LoginModel;
import com.calvonex.sens8CN.http.model.UploadFileModel;
import com.calvonex.sens8CN.http.model.UserInfoModel;
import com.calvonex.sens8CN.me.ShareUrlModel;
import com.calvonex.sens8CN.me.order.OrderItemModel;
import com.calvonex.sens8CN.me.pay.PayOrderModel;
import com.calvonex.sens8CN.me.trusteeship.TrusteeshipInfoModel;
import com.calvonex.sens8CN.me.trusteeship.TrusteeshipRoomModel;
import com.calvonex.sens8CN.me.trusteeship.ZoneInfoModel;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.converter.gson.NoBodyEntity;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * @类名描述：账号模块，包括登录注册、修改密码
 */
public interface AccountApi {

    /**
     * Retrofit allows overloaded methods such as this one and the next. This form sends the
     * hosting-state request with no homeId or lang.
     */
    @GET("platform/v1/hosting-state")
    Observable<Response<TrusteeshipInfoModel>> GetTrusteeshipInfoOne();

    /**
     * homeId is a primitive long, so it is always sent; passing 0 still sends homeId=0. lang is a
     * String, and Retrofit omits a null query value.
     */
    @GET("platform/v1/hosting-state?")
    Observable<Response<TrusteeshipInfoModel>> GetTrusteeshipInfoOne(@Query("homeId") long homeId, @Query("lang") String lang);

    /**
     * GET on the same path that saveUserTrusteeship POSTs to. It returns a list, where the
     * hosting-state endpoints above return a single model.
     */
    @GET("platform/v1/hosting")
    Observable<Response<List<TrusteeshipInfoModel>>> GetTrusteeshipInfo();

    /**
     * Returns one TrusteeshipInfoModel for the community sub-path, with no query parameters.
     */
    @GET("platform/v1/hosting/community")
    Observable<Response<TrusteeshipInfoModel>> GetTrusteeshipModel();

    /**
     * This fetches communities with no paging. The location and name searches below take page and
     * size instead.
     */
    @GET("platform/v1/communities")
    Observable<Response<List<TrusteeshipRoomModel>>> GetTrusteeshipRoomList();

    /**
     * The RequestBody is sent as the caller built it, including its media type; the parameter name
     * has no effect on the request.
     */
    @POST("platform/v1/hosting")
    Observable<Response<NoBodyEntity>> saveUserTrusteeship(@Body RequestBody aiNumber);

    /**
     * 共享URL
     * @return
     */
    @GET("api/v2/device/share/{channal}")
    Observable<Response<ShareUrlModel>> GetShareUrl(@Path("channal")String deviceIMEI);

    /**
     * 共享URL
     * @return
     */
    @GET("api/v2/device/share/{channal}?")
    Observable<Response<ShareUrlModel>> GetShareUrl(@Path("channal")String deviceIMEI, @Query("homeId") long familyId);

    /**
     * Keys and values come back as a raw string map, and this interface does not fix which keys
     * are present.
     */
    @GET("api/v2/weimob/access/token")
    Observable<Response<Map<String, String>>> GetWeimobToken();

    /**
     * 获取社区列表
     * @param language
     * @param locationkey
     * @param key
     * @return
     */
    @GET("platform/v1/communities/location?")
    Observable<Response<List<ZoneInfoModel>>> GetZoneListByLocation(@Query("location") String locationkey, @Query("page") int key, @Query("size") int pageSize, @Query("lang") String language);

    /**
     * 获取社区列表, 名称模糊搜索
     * @param language
     * @param _key
     * @param key
     * @return
     */
    @GET("platform/v1/communities/vague?")
    Observable<Response<List<ZoneInfoModel>>> GetZoneListByName(@Query("search") String _key, @Query("page") int key, @Query("size") int pageSize, @Query("lang") String language);

    /**
     * get订单列
     *
     * @return
     */
    @GET("api/v2/orders")
    Observable<Response<List<OrderItemModel>>> getUserOrders(@Query("page") int page, @Query("size") int pageSize, @Query("lang") String lang);

    /**
     * 下单
     * @param body
     * @param lang
     * @return
     */
    @POST("api/v2/order")
    Observable<Response<PayOrderModel>> getPayOrderInfo(@Body RequestBody body, @Query("lang") String lang);


    /**
     * 删除成员
     *
     * @param memberId
     * @return
     */
    @DELETE("api/v2/home/member/{id}")
    Observable<Response<NoBodyEntity>> deleteFamilyMember(@Path("id") int memberId, @Query("lang")String lang);


    /**
     * 家庭删除
     *
     * @param id
     * @return
     */
    @DELETE("api/v2/home/{id}?")
    Observable<Response<NoBodyEntity>> deleteFamilyById(@Path("id")long id, @Query("lang")String lang);

    /**
     * 家庭退出
     *
     * @param id
     * @return
     */
    @DELETE("api/v2/home/{homeId}")
    Observable<Response<NoBodyEntity>> exitHome(@Path("homeId")long id, @Query("lang")String lang);


    //修改家庭信息
    @POST("api/v2/home")
    Observable<Response<FamilyEdtResponseModel>> addFamilyModifyModel(@Body RequestBody body, @Query("lang")String lang);

    /**
     * The home id is in the path and the changes are in the body. This returns the same
     * FamilyEdtResponseModel as the POST to api/v2/home above.
     */
    @PUT("api/v2/home/{id}")
    Observable<Response<FamilyEdtResponseModel>> putFamilyModifyModel(@Path("id") long id, @Body RequestBody body, @Query("lang")String lang);

    //家庭信息查询
    @GET("api/v2/home?")
    Observable<Response<List<FamilyListModel>>> getFamilyList(@Query("lang")String lang);

    /**
     * 登出
     *
     * @return
     */
    @POST("auth/logout")
    Observable<Response<NoBodyEntity>> logout();

    /**
     * 第三方验证
     *
     * @param type
     * @return
     */
    @GET("auth/verify/{thirdPartyType}/user/{userId}")
    Observable<Response<NoBodyEntity>> verifyUserId(@Path("thirdPartyType") String type, @Path("userId") String userId);

    /**
     * 邀请好友
     *
     * @return
     */
    @POST("user/invitation/friend")
    Observable<Response<NoBodyEntity>> inviteFriend(@Body RequestBody body);

    /**
     * Overload of inviteFriend that also sends homeId, which, being a primitive long, is always
     * included.
     */
    @POST("user/invitation/friend?")
    Observable<Response<NoBodyEntity>> inviteFriend(@Query("homeId")long familyId, @Body RequestBody body);

    /**
     * 更新用户信息
     *
     * @return
     */
    @PUT("user/profile")
    Observable<Response<NoBodyEntity>> updateProfile(@Body RequestBody body);

    /**
     * 上传文件
     *
     * @return
     */
    @Multipart
    @POST("file/upload")
    Observable<Response<UploadFileModel>> uploadFile(@Part("desc") RequestBody description, @Part MultipartBody.Part file);

    /**
     * 用户推送ID同步至服务器
     *
     * @return
     */
    @PUT("user/push-id")
    Observable<Response<NoBodyEntity>> uploadPushId(@Body RequestBody rb);

    /**
     * 邀请用户
     *
     * @return
     */
    @PUT("user/invited")
    Observable<Response<NoBodyEntity>> userInvited(@Body RequestBody rb);

    /**
     * 获取系统默认的邀请短信模板
     *
     * @return
     */
    @GET("user/invitation/sms")
    Observable<Response<InviteMailModel>> getInvitePhoneTemp(@Query("lang") String lang, @Query("dst_phone") String phone);

    /**
     * 获取系统默认的邀请邮件模板
     *
     * @return
     */
    @GET("user/invitation/mail")
    Observable<Response<InviteMailModel>> getInviteEmailTemp(@Query("lang") String lang, @Query("dst_email") String email);

    /**
     * 获取用户个人信息
     *
     * @return
     */
    @GET("user/profile")
    Observable<Response<UserInfoModel>> getProfile();

    /**
     * 通过邮箱搜索用户
     *
     * @return
     */
    @POST("user/search/mail")
    Observable<Response<UserInfoModel>> searchEmail(@Body RequestBody body);

    /**
     * 登录
     *
     * @return
     */
    @POST("auth/login")
    Observable<Response<LoginModel>> login(@Query("lang") String lang, @Body RequestBody body);

    /**
     * 通过邮箱注册
     *
     * @param temperatureUnit 温度单位
     * @param rb
     * @return
     */
    @POST("auth/register")
    Observable<Response<NoBodyEntity>> register(@Query("lang") String lang, @Query("temperatureUnit") String temperatureUnit, @Body RequestBody rb);

    /**
     * 通过手机注册
     *
     * @param lang
     * @param temperatureUnit 温度单位
     * @param rb
     * @return
     */
    @POST("auth/register")
    Observable<Response<NoBodyEntity>> registerByPhone(@Query("lang") String lang, @Query("temperatureUnit") String temperatureUnit, @Body RequestBody rb);

    /**
     * 忘记密码-->输入手机号码
     *
     * @param phone
     * @return
     */
    @POST("auth/forget/sms")
    Observable<Response<NoBodyEntity>> phoneForgetForSms(@Query("phoneNumber") String phone, @Query("lang") String lang);


    /**
     * 登录-->手机获取验证码
     *
     * @param phone
     * @return
     */
    @POST("auth/sms")
    Observable<Response<NoBodyEntity>> phoneLoginForSms(@Query("phoneNumber") String phone, @Query("type") String type, @Query("lang") String lang);

    /**
     * 注册-->通过手机号获取验证码
     *
     * @param phone
     * @return
     */
    @POST("auth/sms")
    Observable<Response<NoBodyEntity>> phoneRegForSms(@Query("phoneNumber") String phone, @Query("lang") String lang);

    /**
     * 手机注册-->手机验证码认证
     *
     * @param phoneNumber
     * @param lang
     * @param code
     * @return
     */
    @GET("auth/code/{code}")
    Observable<Response<NoBodyEntity>> phoneRegAuthSms(@Path("code") String code, @Query("phoneNumber") String phoneNumber, @Query("lang") String lang);

    /**
     * 发送忘记密码验证邮件
     *
     * @param rb
     * @return
     */
    @POST("auth/forget/mail")
    Observable<Response<NoBodyEntity>> forgetPwdEnterMail(@Body RequestBody rb);


    /**
     * 手机号忘记手机号verify_code验证
     *
     * @param code
     * @param method
     * @param phone
     * @return
     */
    @GET("auth/forget/code/{code}")
    Observable<Response<NoBodyEntity>> phoneforgetPwdVerifyCode(@Path("code") String code, @Query("phoneNumber") String phone, @Query("method") String method, @Query("lang") String lang);

    /**
     * 获取token，然后修改密码
     *
     * @return
     */
    @GET("auth/forget/code/{code}")
    Observable<Response<NoBodyEntity>> forgetPwdVerifyCode(@Path("code") String code);

    /**
     * forget password change
     *
     * @param lang
     * @param method
     * @param rb
     * @return
     */
    @POST("auth/forget/change")
    Observable<Response<NoBodyEntity>> phoneforgetPwdchange(@Query("lang") String lang, @Query("method") String method, @Body RequestBody rb);

    /**
     * 修改密码
     *
     * @param rb
     * @return
     */
    @POST("auth/forget/change")
    Observable<Response<NoBodyEntity>> changePwd(@Body RequestBody rb);

    /**
     * 已登录状态下，修改密码
     *
     * @param rb
     * @return
     */
    @PUT("user/change/password")
    Observable<Response<NoBodyEntity>> changePassword(@Body RequestBody rb, @Query("lang") String lang);

    /**
     * 通过邮箱认证
     *
     * @param param
     * @return
     */
    @GET("auth/verify/mail/{param}")
    Observable<Response<NoBodyEntity>> verifyMail(@Path("param") String param, @Query("lang") String language);
}

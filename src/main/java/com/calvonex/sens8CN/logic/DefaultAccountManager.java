/*
 * Turns account, login, registration, password, invitation, order, trusteeship and family calls
 * into requests on the injected AccountApi, and hands back RxJava Observables or live
 * Subscriptions. Passwords are reduced to hex MD5 digests before they leave the device. Login and
 * registration bodies carry a client-info block describing the device, the app version and any
 * stored push ids; getLoginAuthEntity or the caller builds it, and addPushId completes it. Request
 * bodies are Gson or org.json text sent as UTF-8 JSON, except for the multipart picture upload,
 * and each API Observable passes through Transformers.sTransformer before thread scheduling is
 * applied. The only mutable state is the cached profile: saveProfile stores it, getLoginUserInfo
 * and getUserTemperatureUnit read it, and clearUserInfo drops it.
 */
package com.calvonex.sens8CN.logic;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.litesuits.common.utils.HexUtil;
import com.litesuits.common.utils.MD5Util;
import com.litesuits.common.utils.PackageUtil;
import com.litesuits.common.utils.TelephoneUtil;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.family.FamilyEdtResponseModel;
import com.calvonex.sens8CN.family.FamilyListModel;
import com.calvonex.sens8CN.family.FamilyModifyModel;
import com.calvonex.sens8CN.http.Transformers;
import com.calvonex.sens8CN.http.api.AccountApi;
import com.calvonex.sens8CN.http.model.InviteMailModel;
import com.calvonex.sens8CN.http.model.InvitedBean;
import com.calvonex.sens8CN.http.model.LoginModel;
import com.calvonex.sens8CN.http.model.UploadFileModel;
import com.calvonex.sens8CN.http.model.UserId;
import com.calvonex.sens8CN.http.model.UserInfoModel;
import com.calvonex.sens8CN.http.model.WechatUserInfo;
import com.calvonex.sens8CN.http.model.request.AuthEntity;
import com.calvonex.sens8CN.me.ShareUrlModel;
import com.calvonex.sens8CN.me.order.OrderItemModel;
import com.calvonex.sens8CN.me.pay.PayOrderModel;
import com.calvonex.sens8CN.me.trusteeship.TrusteeshipInfoModel;
import com.calvonex.sens8CN.me.trusteeship.TrusteeshipRoomModel;
import com.calvonex.sens8CN.me.trusteeship.ZoneInfoModel;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.util.TimeUtil;
import com.calvonex.sens8CN.util.UtilSens8;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.converter.gson.NoBodyEntity;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class DefaultAccountManager implements AccountManager {
    private static final String TAG = DefaultAccountManager.class.getSimpleName();
    /**
     * API whose Observable methods every request method here wraps. The constructor supplies it
     * once and nothing here replaces it.
     */
    private AccountApi accountApi;
    /**
     * Profile cached by saveProfile. It is null until then and again after clearUserInfo, in which
     * case getLoginUserInfo returns null and getUserTemperatureUnit falls back to 0.
     */
    private UserInfoModel userInfo;

    /**
     * Keeps the given API. A null one only fails once a request method dereferences it.
     */
    public DefaultAccountManager(AccountApi accountApi) {
        this.accountApi = accountApi;
    }

    /**
     * Drops only the in-memory profile. Preferences written elsewhere in this class, such as the
     * saved password hash and the Fahrenheit flag, are left as they are.
     */
    @Override
    public void clearUserInfo() {
        userInfo = null;
    }

    /**
     * Hashes the password and saves that hash to preferences at call time, before any request
     * runs, so it is stored even if the login later fails. It then builds the body from
     * getLoginAuthEntity plus time zone, user name and push ids. For example, "secret" becomes its
     * 16-byte MD5 written as 32 hex characters. The request runs on an io thread, and the
     * LoginModel is delivered on the Android main thread.
     */
    @Override
    public Observable<LoginModel> login(String userName, String pwd) {
        String pwdMd5 = HexUtil.encodeHexStr(MD5Util.md5(pwd));
        String pwMd5new = HexUtil.encodeHexStr(MD5Util.md5(String.format("%s:%s", userName, pwdMd5)));
        PrefUtil.getInstance(SensApp.getContext()).setPWD(pwdMd5);

        // 获取登录验证实体
        AuthEntity loginAuthentity = getLoginAuthEntity();
        // 添加时区
        loginAuthentity.setTimeZone(TimeUtil.getCurrentTimeZone());
        loginAuthentity.setTimeZoneId(TimeUtil.getCurrentTimeZoneId());
        // 添加用户名名密码
        loginAuthentity.setUserName(userName);
        loginAuthentity.setPwd(pwMd5new);
        loginAuthentity.setPwd(HexUtil.encodeHexStr(MD5Util.md5(pwd)));
        // 添加ID
        addPushId(loginAuthentity, PackageUtil.getPackageInfo(SensApp.getContext(), SensApp.getContext().getPackageName()).versionName);
        // 组装数据
        Gson gson = new Gson();
        // Gson serialises the whole AuthEntity. By Gson's default, fields left null are omitted
        // from the JSON rather than written as null.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(loginAuthentity));
        // 登录
        return accountApi.login("zh", requestBody)
                .compose(Transformers.<LoginModel>sTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fetches the server profile. Nothing here caches it, so getLoginUserInfo only sees it after
     * the result is given to saveProfile.
     */
    @Override
    public Observable<UserInfoModel> getProfile() {
        return accountApi.getProfile()
                .compose(Transformers.<UserInfoModel>sTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends the whole model as JSON. The cached profile is not updated, so getLoginUserInfo keeps
     * the old model unless saveProfile is called with the new one.
     */
    @Override
    public Observable<NoBodyEntity> updateProfile(UserInfoModel userInfo) {
        Gson gson = new Gson();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(userInfo));
        return accountApi.updateProfile(requestBody)
                .compose(Transformers.<NoBodyEntity>sTransformer())
                .compose(Transformers.<NoBodyEntity>switchSchedulers());
    }

    /**
     * Builds a fresh client-info bean and sets only the push ids found in the map under
     * jgRegisterId, urbanAirshipRegisterId and umToken. A missing key makes get return null, which
     * TextUtils.isEmpty treats like an empty string, so that id is skipped. For example, a map
     * holding only "umToken" gives a bean where umToken is the only field set here.
     */
    @Override
    public Observable<NoBodyEntity> uploadPushId(Map<String, String> ids) {
        AuthEntity.ClientInfoBean clientInfoBean = new AuthEntity.ClientInfoBean();
        if (!TextUtils.isEmpty(ids.get("jgRegisterId"))) { // 极光推送
            clientInfoBean.setJgRegisterId(ids.get("jgRegisterId"));
        }
        if (!TextUtils.isEmpty(ids.get("urbanAirshipRegisterId"))) { // urbanAirship推送
            clientInfoBean.setUrbanAirshipRegisterId(ids.get("urbanAirshipRegisterId"));
        }
        if (!TextUtils.isEmpty(ids.get("umToken"))) { // 友盟推送
            clientInfoBean.setUmToken(ids.get("umToken"));
        }
        // 组装数据
        Gson gson = new Gson();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(clientInfoBean));
        return accountApi.uploadPushId(requestBody)
                .compose(Transformers.<NoBodyEntity>sTransformer())
                .compose(Transformers.<NoBodyEntity>switchSchedulers());
    }

    /**
     * Uses the same endpoint as the model overload, but the caller's JSONObject is sent as it
     * stands, so the body holds exactly the keys it contains.
     */
    @Override
    public Observable<NoBodyEntity> updateProfile(JSONObject jsonObject) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        return accountApi.updateProfile(requestBody)
                .compose(Transformers.<NoBodyEntity>sTransformer())
                .compose(Transformers.<NoBodyEntity>switchSchedulers());
    }

    /**
     * Builds and sends a registration body, subscribes the given subscriber at once and returns
     * that Subscription so the caller can cancel it. doOnSubscribe runs when the subscription
     * starts. The password is sent as its hex MD5. The value of TempeatureUnit_F, as a decimal
     * string, is the second API argument.
     */
    @Override
    public Subscription register(String username, String password, Action0 doOnSubscribe, Subscriber<NoBodyEntity> subscriber) {
        String pwdMd5 = HexUtil.encodeHexStr(MD5Util.md5(password));
        AuthEntity.ClientInfoBean clientInfoBean = new AuthEntity.ClientInfoBean();
        clientInfoBean.setSku(android.os.Build.MODEL);
        clientInfoBean.setMode(android.os.Build.BRAND);
        clientInfoBean.setName("android");
        // UtilSens8.getIMEI fills both phoneToken and phoneUUID, and addPushId below sets both
        // again from the same source.
        clientInfoBean.setPhoneToken(UtilSens8.getIMEI(SensApp.getContext()));
        clientInfoBean.setPhoneUUID(UtilSens8.getIMEI(SensApp.getContext()));
        String versionName = PackageUtil.getPackageInfo(SensApp.getContext(), SensApp.getContext().getPackageName()).versionName;
        clientInfoBean.setAppVersion(versionName);
        AuthEntity authEntity = new AuthEntity();
        authEntity.setUserName(username);
        authEntity.setPwd(pwdMd5);
        authEntity.setClientInfo(clientInfoBean);
        Gson gson = new Gson();

        // 添加pushID
        addPushId(authEntity, versionName);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(authEntity));
        int tempType = 0;
        tempType = UserInfoModel.TemperatureUnit.TempeatureUnit_F.getValue();
        return accountApi.register("zh", String.valueOf(tempType), requestBody)
                .compose(Transformers.<NoBodyEntity>sTransformer())
                .compose(Transformers.<NoBodyEntity>switchSchedulers())
                .doOnSubscribe(doOnSubscribe)
                .subscribe(subscriber);
    }

    @Override
    public Subscription verifyEmail(String email, Action0 doOnSubscribe, Subscriber<NoBodyEntity> subscriber) {

        String tokenPhone = PrefUtil.getInstance(SensApp.getContext()).getTMToken();
        String md5Entity = String.format("%s:%s", email, tokenPhone);
        md5Entity = HexUtil.encodeHexStr(MD5Util.md5(md5Entity));
        return accountApi.verifyMail(md5Entity, "zh")
                .compose(Transformers.<NoBodyEntity>sTransformer())
                .compose(Transformers.<NoBodyEntity>switchSchedulers())
                .doOnSubscribe(doOnSubscribe)
                .subscribe(subscriber);
    }

    /**
     * Only calls the server. It neither clears the cached profile nor touches preferences;
     * clearing the profile is done separately by clearUserInfo.
     */
    @Override
    public Observable<NoBodyEntity> logout() {
        return accountApi.logout()
                .compose(Transformers.<NoBodyEntity>sTransformer())
                .compose(Transformers.<NoBodyEntity>switchSchedulers());
    }

    /**
     * Returns the cached profile as stored. It is null when saveProfile has not run since start-up
     * or since the last clearUserInfo.
     */
    @Override
    public UserInfoModel getLoginUserInfo() {
        return userInfo;
    }

    /**
     * Completes an AuthEntity that already holds a client-info bean. It fills in the stored push
     * ids, the platform name, the device identifier for phoneToken and phoneUUID, the mobile type
     * and the given app version, then sets the same bean back. Push ids that are null or empty in
     * preferences are skipped, so an empty stored id does not replace a value already in the bean.
     * Fields the caller set earlier, such as phoneToken and appVersion, are overwritten.
     */
    private void addPushId(AuthEntity authEntity, String appVersion) {
        String jPushId = PrefUtil.getInstance(SensApp.getContext()).getJgRegisterid();
        String uaJPushId = PrefUtil.getInstance(SensApp.getContext()).getUrbanAirshipRegisterid();
        String uMengId = PrefUtil.getInstance(SensApp.getContext()).getUmengDevicetoken();
        AuthEntity.ClientInfoBean clientInfoBean = authEntity.getClientInfo();
        //　添加极光推送Id
        if (!TextUtils.isEmpty(jPushId)) {
            clientInfoBean.setJgRegisterId(jPushId);
        }
        clientInfoBean.setName("android");
        clientInfoBean.setPhoneToken(UtilSens8.getIMEI(SensApp.getContext()));
        // mobileType carries the ANDROID enum's value, alongside the literal platform name
        // "android" set above.
        clientInfoBean.setMobileType(AuthEntity.PlatformType.ANDROID.value());
        // 添加UrbanAirship ID
        if (!TextUtils.isEmpty(uaJPushId)) {
            clientInfoBean.setUrbanAirshipRegisterId(uaJPushId);
        }
        // 添加友盟ID
        if (!TextUtils.isEmpty(uMengId)) {
            clientInfoBean.setUmToken(uMengId);
        }
        clientInfoBean.setPhoneUUID(UtilSens8.getIMEI(SensApp.getContext()));
        clientInfoBean.setAppVersion(appVersion);
        authEntity.setClientInfo(clientInfoBean);
    }

    /**
     * 获取登录验证实体
     */
    private AuthEntity getLoginAuthEntity() {
        // Starts a new AuthEntity and gives it a client-info bean. The bean holds the device model
        // as sku, the brand as mode, the platform name, the device identifier in two fields and
        // the app versionName. Nothing else on the entity is set here; user name, password and
        // method are left to the caller.
        AuthEntity.ClientInfoBean clientInfoBean = new AuthEntity.ClientInfoBean();
        clientInfoBean.setSku(android.os.Build.MODEL);
        clientInfoBean.setMode(android.os.Build.BRAND);
        clientInfoBean.setName("android");
        clientInfoBean.setPhoneToken(UtilSens8.getIMEI(SensApp.getContext()));
        clientInfoBean.setPhoneUUID(UtilSens8.getIMEI(SensApp.getContext()));
        clientInfoBean.setAppVersion(PackageUtil.getPackageInfo(SensApp.getContext(), SensApp.getContext().getPackageName()).versionName);
        AuthEntity authEntity = new AuthEntity();
        authEntity.setClientInfo(clientInfoBean);
        return authEntity;
    }

    /**
     * Caches the profile and derives the Fahrenheit preference from it. When the stored locale
     * language is "zh", the flag is forced to false whatever the profile says. Otherwise a
     * temperature unit of 0 means Fahrenheit and any other value means not. For example, locale
     * "en" with unit 0 stores true, "en" with unit 1 stores false, and "zh" with unit 0 stores
     * false.
     */
    @Override
    public void saveProfile(UserInfoModel userInfoModel) {
        userInfo = userInfoModel;
        boolean isChinese = PrefUtil.getInstance(SensApp.getContext()).getLocaleLanguage().equals("zh");
        if (isChinese) {
            PrefUtil.getInstance(SensApp.getContext()).isTemperatureFahrenheit(false);
        } else {
            PrefUtil.getInstance(SensApp.getContext()).isTemperatureFahrenheit(userInfoModel.getTemperatureUnit() == 0 ? true : false);
        }
    }

    /**
     * First step of the mail password reset: it posts {"email": email} and starts the request at
     * once. Android's JSONObject.put removes the key when the value is null, so a null email sends
     * {}.
     */
    @Override
    public Subscription forgetPwdMailStep(String email, Action0 doOnSubscribe, Subscriber<NoBodyEntity> subscriber) {
        JSONObject jsonMail = new JSONObject();
        try {
            jsonMail.put("email", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonMail.toString());

        return accountApi.forgetPwdEnterMail(requestBody)
                .compose(Transformers.<NoBodyEntity>sTransformer())
                .compose(Transformers.<NoBodyEntity>switchSchedulers())
                .doOnSubscribe(doOnSubscribe)
                .subscribe(subscriber);
    }

    /**
     * Second reset step. The verification code is handed to the API unchanged and unhashed, and
     * the given subscriber receives the result.
     */
    @Override
    public Subscription forgetPwdVerifyCodeStep(String verifyCode, Action0 doOnSubscribe, Subscriber<NoBodyEntity> subscriber) {

        return accountApi.forgetPwdVerifyCode(verifyCode)
                .compose(Transformers.<NoBodyEntity>sTransformer())
                .compose(Transformers.<NoBodyEntity>switchSchedulers())
                .doOnSubscribe(doOnSubscribe)
                .subscribe(subscriber);
    }

    /**
     * Final reset step. It sends the code, the hex MD5 of the new password and the email in one
     * JSON body, and starts the request immediately. The new password takes the same MD5-hex form
     * that the login methods send.
     */
    @Override
    public Subscription changePwd(String verifyCode, String changedPwd, String email, Action0 doOnSubscribe, Subscriber<NoBodyEntity> subscriber) {
        JSONObject jsonSecurity = new JSONObject();
        try {
            jsonSecurity.put("verifyCode", verifyCode);
            jsonSecurity.put("newPwd", HexUtil.encodeHexStr(MD5Util.md5(changedPwd)));
            jsonSecurity.put("email", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonSecurity.toString());
        return accountApi.changePwd(requestBody)
                .compose(Transformers.<NoBodyEntity>sTransformer())
                .compose(Transformers.<NoBodyEntity>switchSchedulers())
                .doOnSubscribe(doOnSubscribe)
                .subscribe(subscriber);

    }

    /**
     * Looks up a user by email, using the same {"email": ...} body as forgetPwdMailStep, and
     * yields a UserInfoModel rather than an empty response.
     */
    @Override
    public Observable<UserInfoModel> searchMail(String email) {
        JSONObject jsonMail = new JSONObject();
        try {
            jsonMail.put("email", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonMail.toString());
        return accountApi.searchEmail(requestBody)
                .compose(Transformers.<UserInfoModel>sTransformer())
                .compose(Transformers.<UserInfoModel>switchSchedulers());
    }

    /**
     * The body is a JSON array of UserId objects, here with a single element. For example,
     * friendId 42 becomes a list holding UserId("42"), which Gson writes as an array with one
     * object.
     */
    @Override
    public Observable<NoBodyEntity> inviteFriend(int friendId) {
        Gson gson = new Gson();
        List<UserId> userIdList = new ArrayList<UserId>();
        UserId userId = new UserId(String.valueOf(friendId));
        userIdList.add(userId);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(userIdList));
        return accountApi.inviteFriend(requestBody)
                .compose(Transformers.<NoBodyEntity>sTransformer())
                .compose(Transformers.<NoBodyEntity>switchSchedulers());
    }

    /**
     * Builds the same one-element body as the single-argument overload. uid is passed to the API
     * as a separate argument and is not part of the JSON.
     */
    @Override
    public Observable<NoBodyEntity> inviteFriend(long  uid,int friendId) {
        Gson gson = new Gson();
        List<UserId> userIdList = new ArrayList<UserId>();
        UserId userId = new UserId(String.valueOf(friendId));
        userIdList.add(userId);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(userIdList));
        return accountApi.inviteFriend(uid,requestBody)
                .compose(Transformers.<NoBodyEntity>sTransformer())
                .compose(Transformers.<NoBodyEntity>switchSchedulers());
    }


    /**
     * Fetches an invite template with the language argument fixed to "en", while
     * getInvitePhoneTemp fixes it to "zh". env is passed through unchanged.
     */
    @Override
    public Observable<InviteMailModel> getInviteEmailTemp(String env) {
        return accountApi.getInviteEmailTemp("en",env)
                .compose(Transformers.<InviteMailModel>sTransformer())
                .compose(Transformers.<InviteMailModel>switchSchedulers());
    }

    /**
     * Unlike the other calls, this one ends with observeOn(Schedulers.io()), so the subscriber
     * receives its result on an io thread. A subscriber that touches views must move back to the
     * main thread itself.
     */
    @Override
    public Observable<NoBodyEntity> userInvited(InvitedBean invitedBean) {
        Gson gson = new Gson();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(invitedBean));
        return accountApi.userInvited(requestBody)
                .compose(Transformers.<NoBodyEntity>sTransformer())
                .compose(Transformers.<NoBodyEntity>switchSchedulers())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    /**
     * Falls back to 0 when no profile is cached; saveProfile reads that same value as Fahrenheit
     * outside the "zh" locale.
     */
    @Override
    public int getUserTemperatureUnit() {
        UserInfoModel userInfoModel = getLoginUserInfo();
        if (userInfoModel != null) {
            return userInfoModel.getTemperatureUnit();
        }
        return 0;
    }

    /**
     * Sends both passwords as hex MD5 digests, under originalPassword and changedPassword, so the
     * raw passwords never enter the body. The language argument is fixed to "zh".
     */
    @Override
    public Observable<NoBodyEntity> changePassword(String oldPassword, String newPassword) {
        String oldMD5 = HexUtil.encodeHexStr(MD5Util.md5(oldPassword));
        String newMD5 = HexUtil.encodeHexStr(MD5Util.md5(newPassword));

        JSONObject jsonMail = new JSONObject();
        try {
            jsonMail.put("originalPassword", oldMD5);
            jsonMail.put("changedPassword", newMD5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonMail.toString());
        return accountApi.changePassword(requestBody, "zh")
                .compose(Transformers.<NoBodyEntity>sTransformer())
                .compose(Transformers.<NoBodyEntity>switchSchedulers());
    }

    /**
     * The only method here that checks doOnSubscribe for null before attaching it; the other
     * Subscription-returning methods pass it straight to doOnSubscribe. The first and last names
     * go to the API as separate arguments, not in a body.
     */
    @Override
    public Subscription verifyUserId(String firstName, String lastName, Action0 doOnSubscribe, Subscriber<NoBodyEntity> subscriber) {
        Observable<NoBodyEntity> observable = accountApi.verifyUserId(firstName, lastName).compose(Transformers.<NoBodyEntity>sTransformer()).compose(Transformers.<NoBodyEntity>switchSchedulers());

        if (doOnSubscribe != null) {
            observable = observable.doOnSubscribe(doOnSubscribe);
        }
        return observable.subscribe(subscriber);
    }

    /**
     * Third-party login that also carries a password. The key, the session id as provideUserId,
     * the secret, the method and the binding type go into the login body, with the password as hex
     * MD5. Unlike login, no time zone is set and no password hash is saved to preferences.
     */
    @Override
    public Observable<LoginModel> loginWithThirdNewFlow(String third, String pwd, String userName, String sessionId, String key, String secret, String method, AuthEntity.BindingType bindType) {

        String appVersion = PackageUtil.getPackageInfo(SensApp.getContext(), SensApp.getContext().getPackageName()).versionName; //版本号

        AuthEntity authEntity = getLoginAuthEntity();
        authEntity.setKey(key);
        authEntity.setProvideUserId(sessionId);
        authEntity.setSecret(secret);
        authEntity.setMethod(method);
        authEntity.setUserName(userName);
        authEntity.setUserName(third);
        authEntity.setPwd(HexUtil.encodeHexStr(MD5Util.md5(pwd)));
        authEntity.setBindingType(bindType);
        // 添加ID
        addPushId(authEntity, appVersion);
        Gson gson = new Gson();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(authEntity));

        return accountApi.login("zh", requestBody).compose(Transformers.<LoginModel>sTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * Third-party login without a password. The value of third goes in userName and the session id
     * in provideUserId. No pwd is set here, and, like loginWithThirdNewFlow, no time zone is sent.
     */
    @Override
    public Observable<LoginModel> loginWithThird(String third, String sessionId, String key, String secret, String method) {
        String appVersion = PackageUtil.getPackageInfo(SensApp.getContext(), SensApp.getContext().getPackageName()).versionName; //版本号

        AuthEntity authEntity = getLoginAuthEntity();
        authEntity.setKey(key);
        authEntity.setProvideUserId(sessionId);
        authEntity.setSecret(secret);
        authEntity.setMethod(method);
        authEntity.setUserName(third);
        // 添加ID
        addPushId(authEntity, appVersion);
        Gson gson = new Gson();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(authEntity));

        return accountApi.login("zh", requestBody).compose(Transformers.<LoginModel>sTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Builds a multipart upload with two parts: fixed description text, and the file under form
     * field "file" with the file's own name. OkHttp reads the file only when it writes the body,
     * so a missing path fails when the request runs, not when this method is called.
     */
    @Override
    public Observable<UploadFileModel> uploadPic(String filePath) {
        File file = new File(filePath);
        // create RequestBody instance from file
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);

        // add another part within the multipart request
        String descriptionString = "This is a description";
        RequestBody description =
                RequestBody.create(
                        MediaType.parse("multipart/form-data"), descriptionString);

        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        return accountApi.uploadFile(description, body)
                .compose(Transformers.<UploadFileModel>sTransformer())
                .compose(Transformers.<UploadFileModel>switchSchedulers());
    }

    /**
     * Requests a registration SMS for the phone, with the language fixed to "zh". The phone SMS
     * calls here set subscribeOn(io) and observeOn(main) directly instead of using
     * switchSchedulers.
     */
    @Override
    public Observable<NoBodyEntity> phoneRegForSms(String phone) {

        return accountApi.phoneRegForSms(phone, "zh")
                .compose(Transformers.<NoBodyEntity>sTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Checks the SMS code for the phone; both go to the API as plain arguments.
     */
    @Override
    public Observable<NoBodyEntity> phoneRegAuthSms(String phone, String smsCode) {

        return accountApi.phoneRegAuthSms(phone, smsCode, "zh")
                .compose(Transformers.<NoBodyEntity>sTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Phone variant of register. The body has the same shape plus method "Phone", and the second
     * API argument is the Celsius value TempeatureUnit_C instead of the Fahrenheit one. addPushId
     * then overwrites the phoneToken and phoneUUID set from TelephoneUtil.getIMEI with
     * UtilSens8.getIMEI.
     */
    @Override
    public Subscription registerByPhone(String username, String password, Action0 doOnSubscribe, Subscriber<NoBodyEntity> subscriber) {
        String pwdMd5 = HexUtil.encodeHexStr(MD5Util.md5(password));
        AuthEntity.ClientInfoBean clientInfoBean = new AuthEntity.ClientInfoBean();
        clientInfoBean.setSku(android.os.Build.MODEL);
        clientInfoBean.setMode(android.os.Build.BRAND);
        clientInfoBean.setName("android");
        clientInfoBean.setPhoneToken(TelephoneUtil.getIMEI(SensApp.getContext()));
        clientInfoBean.setPhoneUUID(TelephoneUtil.getIMEI(SensApp.getContext()));
        String versionName = PackageUtil.getPackageInfo(SensApp.getContext(), SensApp.getContext().getPackageName()).versionName;
        clientInfoBean.setAppVersion(versionName);
        AuthEntity authEntity = new AuthEntity();
        authEntity.setUserName(username);
        authEntity.setPwd(pwdMd5);
        authEntity.setMethod("Phone");
        authEntity.setClientInfo(clientInfoBean);
        Gson gson = new Gson();

        // 添加pushID
        addPushId(authEntity, versionName);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(authEntity));
        int tempType = 0;
        tempType = UserInfoModel.TemperatureUnit.TempeatureUnit_C.getValue();
        return accountApi.registerByPhone("zh", String.valueOf(tempType), requestBody)
                .compose(Transformers.<NoBodyEntity>sTransformer())
                .compose(Transformers.<NoBodyEntity>switchSchedulers())
                .doOnSubscribe(doOnSubscribe)
                .subscribe(subscriber);

    }

    /**
     * Same flow as login, including saving the password hash to preferences at call time. The only
     * difference is that method "Phone" is added only when needAddMethod is true; when it is
     * false, the method field is left as getLoginAuthEntity produced it.
     */
    @Override
    public Observable<LoginModel> loginByPhone(String userName, String pwd, boolean needAddMethod) {
        String pwdMd5 = HexUtil.encodeHexStr(MD5Util.md5(pwd));
        String pwMd5new = HexUtil.encodeHexStr(MD5Util.md5(String.format("%s:%s", userName, pwdMd5)));
        PrefUtil.getInstance(SensApp.getContext()).setPWD(pwdMd5);

        // 获取登录验证实体
        AuthEntity loginAuthentity = getLoginAuthEntity();
        // 添加时区
        loginAuthentity.setTimeZone(TimeUtil.getCurrentTimeZone());
        loginAuthentity.setTimeZoneId(TimeUtil.getCurrentTimeZoneId());
        // 添加用户名名密码
        if (needAddMethod) {
            loginAuthentity.setMethod("Phone");
        }
        loginAuthentity.setUserName(userName);
        loginAuthentity.setPwd(pwMd5new);
        loginAuthentity.setPwd(HexUtil.encodeHexStr(MD5Util.md5(pwd)));
        // 添加ID
        addPushId(loginAuthentity, PackageUtil.getPackageInfo(SensApp.getContext(), SensApp.getContext().getPackageName()).versionName);
        // 组装数据
        Gson gson = new Gson();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(loginAuthentity));
        // 登录
        return accountApi.login("zh", requestBody)
                .compose(Transformers.<LoginModel>sTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Requests an SMS for the phone password-reset flow, with the language fixed to "zh".
     */
    @Override
    public Observable<NoBodyEntity> phoneForgetForSms(String phone) {

        return accountApi.phoneForgetForSms(phone, "zh")
                .compose(Transformers.<NoBodyEntity>sTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Verifies the reset SMS code. "Phone" is passed as a fixed method argument alongside the
     * phone and the code.
     */
    @Override
    public Observable<NoBodyEntity> phoneforgetPwdVerifyCode(String phone, String smsCode) {

        return accountApi.phoneforgetPwdVerifyCode(phone, smsCode, "Phone", "zh")
                .compose(Transformers.<NoBodyEntity>sTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Final phone reset step. The body uses the same keys as changePwd, so the value in user is
     * sent under the key "email". The new password goes as hex MD5, and the request starts
     * immediately.
     */
    @Override
    public Subscription phoneforgetPwdchange(String verifyCode, String newPwd, String user, Action0 doOnSubscribe, Subscriber<NoBodyEntity> subscriber) {
        JSONObject jsonSecurity = new JSONObject();
        try {
            jsonSecurity.put("verifyCode", verifyCode);
            jsonSecurity.put("newPwd", HexUtil.encodeHexStr(MD5Util.md5(newPwd)));
            jsonSecurity.put("email", user);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonSecurity.toString());
        return accountApi.phoneforgetPwdchange("zh", "Phone", requestBody)
                .compose(Transformers.<NoBodyEntity>sTransformer())
                .compose(Transformers.<NoBodyEntity>switchSchedulers())
                .doOnSubscribe(doOnSubscribe)
                .subscribe(subscriber);
    }

    @Override
    public Observable<InviteMailModel> getInvitePhoneTemp(String env) {
        return accountApi.getInvitePhoneTemp("zh", env)
                .compose(Transformers.<InviteMailModel>sTransformer())
                .compose(Transformers.<InviteMailModel>switchSchedulers());
    }

    /**
     * Fetches a page of orders. pageIndex and pageCount go to the API unchanged, with no range
     * checks here.
     */
    @Override
    public Observable<List<OrderItemModel>> getUserOrders(int pageIndex, int pageCount) {
        return accountApi.getUserOrders(pageIndex, pageCount, "zh")
                .compose(Transformers.<List<OrderItemModel>>sTransformer())
                .compose(Transformers.<List<OrderItemModel>>switchSchedulers())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * For example, productCode ["A","B"] with channel "c" gives
     * {"productCode":["A","B"],"channel":"c"}. The list becomes a JSONArray in its own order.
     */
    @Override
    public Observable<PayOrderModel> getPayOrderInfo(List<String> productCode, String channel) {
        JSONObject jsonOrderInfo = new JSONObject();
        try {
            jsonOrderInfo.put("productCode", new JSONArray(productCode));
            jsonOrderInfo.put("channel", channel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonOrderInfo.toString());
        return accountApi.getPayOrderInfo(requestBody, "zh")
                .compose(Transformers.<PayOrderModel>sTransformer())
                .compose(Transformers.<PayOrderModel>switchSchedulers())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取委托小区列表
    @Override
    public Observable<List<TrusteeshipRoomModel>> GetTrusteeshipRoomList() {
        return accountApi.GetTrusteeshipRoomList().compose(Transformers.<List<TrusteeshipRoomModel>>sTransformer())
                .compose(Transformers.<List<TrusteeshipRoomModel>>switchSchedulers())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Building, unit and room are parsed to integers and also joined as text in roomNo, with
     * floorNumber going to build, doorNumber to unit and roomNumber to room. For example, floor
     * "3", door "2" and room "501" give build 3, unit 2, room 501 and roomNo "3幢2单元501室". A floor
     * of "03" gives build 3 but keeps "03" in roomNo. Integer.parseInt(null) also throws
     * NumberFormatException, so a null part takes the same error path.
     */
    @Override
    public Observable<NoBodyEntity> saveUserTrusteeship(int communityId, String ownerName, String floorNumber, String doorNumber, String roomNumber, String name1, String phone1, String name2, String phone2) {
        JSONObject jsonCommunity = new JSONObject();
        try {
            jsonCommunity.put("communityId", communityId);
            jsonCommunity.put("ownerName", ownerName);
            jsonCommunity.put("build", Integer.parseInt(floorNumber));
            jsonCommunity.put("room", Integer.parseInt(roomNumber));
            jsonCommunity.put("unit", Integer.parseInt(doorNumber));
            jsonCommunity.put("roomNo", String.format("%1$s幢%2$s单元%3$s室", floorNumber, doorNumber, roomNumber));
            jsonCommunity.put("emContact1Name", name1);
            jsonCommunity.put("emContact1Phone", phone1);
            jsonCommunity.put("emContact2Name", name2);
            jsonCommunity.put("emContact2Phone", phone2);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            // A building, unit or room that is not a number reaches the subscriber as an error,
            // and nothing is sent.
            return Observable.<NoBodyEntity>error(e);
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonCommunity.toString());
        return accountApi.saveUserTrusteeship(requestBody).compose(Transformers.<NoBodyEntity>sTransformer())
                .compose(Transformers.<NoBodyEntity>switchSchedulers())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Returns a list of trusteeship records, while GetTrusteeshipModel and GetTrusteeshipInfoOne
     * each yield a single record.
     */
    @Override
    public Observable<List<TrusteeshipInfoModel>> GetTrusteeshipInfo() {
        return accountApi.GetTrusteeshipInfo().compose(Transformers.<List<TrusteeshipInfoModel>>sTransformer())
                .compose(Transformers.<List<TrusteeshipInfoModel>>switchSchedulers())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<TrusteeshipInfoModel> GetTrusteeshipModel() {
        return accountApi.GetTrusteeshipModel().compose(Transformers.<TrusteeshipInfoModel>sTransformer())
                .compose(Transformers.<TrusteeshipInfoModel>switchSchedulers())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Login by SMS code or wechat. The method is "SMS" unless wechat user info is given; then it
     * is "WECHAT" and that info is added to the body. The stored password hash is replaced with an
     * empty string, and the SMS code and userConfirm flag are sent. No password from the user is
     * involved.
     */
    @Override
    public Observable<LoginModel> loginByWeChart(String userName, String smsCode, WechatUserInfo wechat, boolean confirm) {
        String pwdMd5 = HexUtil.encodeHexStr(MD5Util.md5(String.format("%s:%s", "", "")));
        PrefUtil.getInstance(SensApp.getContext()).setPWD("");

        // 获取登录验证实体
        AuthEntity loginAuthentity = getLoginAuthEntity();
        // 添加时区
        loginAuthentity.setTimeZone(TimeUtil.getCurrentTimeZone());
        loginAuthentity.setTimeZoneId(TimeUtil.getCurrentTimeZoneId());
        // 添加用户名名密码
        loginAuthentity.setUserName(userName);
        loginAuthentity.setSmsCode(smsCode);
        loginAuthentity.setPwd(pwdMd5);
        loginAuthentity.setPwd(HexUtil.encodeHexStr(MD5Util.md5("")));
        loginAuthentity.setUserConfirm(confirm);

        String method = "SMS";
        if (wechat != null) {
            method = "WECHAT";
        }
        loginAuthentity.setMethod(method);

        // 添加ID
        addPushId(loginAuthentity, PackageUtil.getPackageInfo(SensApp.getContext(), SensApp.getContext().getPackageName()).versionName);
        // This runs after addPushId, which only touches the client-info bean, so the order of the
        // two calls does not change the body.
        loginAuthentity.setWechatUserInfo(wechat);
        // 组装数据
        Gson gson = new Gson();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(loginAuthentity));
        // 登录
        return accountApi.login("zh", requestBody)
                .compose(Transformers.<LoginModel>sTransformer())
                .compose(Transformers.<LoginModel>switchSchedulers())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Asks for a login SMS. state is passed through unchanged along with the phone and the fixed
     * language "zh".
     */
    @Override
    public Observable<NoBodyEntity> phoneLoginForSms(String phone, String state) {

        return accountApi.phoneLoginForSms(phone, state, "zh")
                .compose(Transformers.<NoBodyEntity>sTransformer())
                .compose(Transformers.<NoBodyEntity>switchSchedulers())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    @Override
    public Observable<TrusteeshipInfoModel> GetTrusteeshipInfoOne() {
        return accountApi.GetTrusteeshipInfoOne().compose(Transformers.<TrusteeshipInfoModel>sTransformer())
                .compose(Transformers.<TrusteeshipInfoModel>switchSchedulers())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * The location search and the name search take the same fixed extra arguments and language
     * "zh"; only the search key differs.
     */
    @Override
    public Observable<List<ZoneInfoModel>> GetZoneListByLocation(String location) {
        return accountApi.GetZoneListByLocation(location, 0, 10, "zh").compose(Transformers.<List<ZoneInfoModel>>sTransformer())
                .compose(Transformers.<List<ZoneInfoModel>>switchSchedulers())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<List<ZoneInfoModel>> GetZoneListByName(String name) {
        return accountApi.GetZoneListByName(name, 0, 10, "zh").compose(Transformers.<List<ZoneInfoModel>>sTransformer())
                .compose(Transformers.<List<ZoneInfoModel>>switchSchedulers())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<ShareUrlModel> GetShareUrlByChannal(String channal) {
        return accountApi.GetShareUrl(channal).compose(Transformers.<ShareUrlModel>sTransformer())
                .compose(Transformers.<ShareUrlModel>switchSchedulers())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Same as the single-argument overload, except that uid is passed to the API as an extra
     * argument.
     */
    @Override
    public Observable<ShareUrlModel> GetShareUrlByChannal(String channal,long uid) {
        return accountApi.GetShareUrl(channal,uid).compose(Transformers.<ShareUrlModel>sTransformer())
                .compose(Transformers.<ShareUrlModel>switchSchedulers())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * The token map is returned as the API yields it, with no keys read or checked here.
     */
    @Override
    public Observable<Map<String, String>> GetWeimobToken() {
        return accountApi.GetWeimobToken().compose(Transformers.<Map<String, String>>sTransformer())
                .compose(Transformers.<Map<String, String>>switchSchedulers())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Unlike the no-argument overload, this passes the uid and the language "zh" to the API.
     */
    @Override
    public Observable<TrusteeshipInfoModel> GetTrusteeshipInfoOne(long uid) {
        return accountApi.GetTrusteeshipInfoOne(uid,"zh").compose(Transformers.<TrusteeshipInfoModel>sTransformer())
                .compose(Transformers.<TrusteeshipInfoModel>switchSchedulers())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * The model supplies both the id argument, through getId, and the whole Gson body, with
     * language "zh".
     */
    @Override
    public Observable<FamilyEdtResponseModel> putFamilyModifyModel(FamilyModifyModel familyModifyModel) {
        Gson gson = new Gson();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(familyModifyModel));
        return accountApi.putFamilyModifyModel(familyModifyModel.getId(),requestBody,"zh").compose(Transformers.<FamilyEdtResponseModel>sTransformer())
                .compose(Transformers.<FamilyEdtResponseModel>switchSchedulers())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Creation sends the same Gson body as putFamilyModifyModel but takes no id argument.
     */
    @Override
    public Observable<FamilyEdtResponseModel> addFamilyModifyModel(FamilyModifyModel familyModifyModel) {
        Gson gson = new Gson();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(familyModifyModel));
        return accountApi.addFamilyModifyModel(requestBody,"zh").compose(Transformers.<FamilyEdtResponseModel>sTransformer())
                .compose(Transformers.<FamilyEdtResponseModel>switchSchedulers())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Deletes by id with no body; the language is fixed to "zh".
     */
    @Override
    public Observable<NoBodyEntity> deleteFamilyById(long id) {
        return accountApi.deleteFamilyById(id,"zh").compose(Transformers.<NoBodyEntity>sTransformer())
                .compose(Transformers.<NoBodyEntity>switchSchedulers())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<List<FamilyListModel>> getFamilyList() {
        return accountApi.getFamilyList("zh").compose(Transformers.<List<FamilyListModel>>sTransformer())
                .compose(Transformers.<List<FamilyListModel>>switchSchedulers())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Member ids are int here, while the family and home ids in this class are long.
     */
    @Override
    public Observable<NoBodyEntity> deleteFamilyMember(int memberId) {
        return accountApi.deleteFamilyMember(memberId,"zh").compose(Transformers.<NoBodyEntity>sTransformer())
                .compose(Transformers.<NoBodyEntity>switchSchedulers())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Leaves the home with the given id, with the language fixed to "zh" and no body.
     */
    @Override
    public Observable<NoBodyEntity> exitHome(long id) {
        return accountApi.exitHome(id,"zh").compose(Transformers.<NoBodyEntity>sTransformer())
                .compose(Transformers.<NoBodyEntity>switchSchedulers())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }
}

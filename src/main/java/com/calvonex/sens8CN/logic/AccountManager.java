/*
 * Declares the account operations the app calls: password, phone, WeChat and third-party login,
 * logout, profile read and update, registration and password recovery, family members,
 * trusteeship, orders, payment, invitations and share links. Most members return an RxJava
 * Observable for the caller to subscribe to. Members that take an Action0 and a Subscriber, such
 * as register and verifyEmail, return a Subscription instead, which the caller keeps in order to
 * unsubscribe. getLoginUserInfo, saveProfile, clearUserInfo and getUserTemperatureUnit return
 * directly. ManagerProvider builds the shared instance as a DefaultAccountManager.
 */
package com.calvonex.sens8CN.logic;

import com.calvonex.sens8CN.family.FamilyEdtResponseModel;
import com.calvonex.sens8CN.family.FamilyListModel;
import com.calvonex.sens8CN.family.FamilyModifyModel;
import com.calvonex.sens8CN.http.model.InviteMailModel;
import com.calvonex.sens8CN.http.model.InvitedBean;
import com.calvonex.sens8CN.http.model.LoginModel;
import com.calvonex.sens8CN.http.model.UploadFileModel;
import com.calvonex.sens8CN.http.model.UserInfoModel;
import com.calvonex.sens8CN.http.model.WechatUserInfo;
import com.calvonex.sens8CN.http.model.request.AuthEntity;
import com.calvonex.sens8CN.me.ShareUrlModel;
import com.calvonex.sens8CN.me.order.OrderItemModel;
import com.calvonex.sens8CN.me.pay.PayOrderModel;
import com.calvonex.sens8CN.me.trusteeship.TrusteeshipInfoModel;
import com.calvonex.sens8CN.me.trusteeship.TrusteeshipRoomModel;
import com.calvonex.sens8CN.me.trusteeship.ZoneInfoModel;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.converter.gson.NoBodyEntity;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;

public interface AccountManager {

    UserInfoModel getLoginUserInfo();

    Observable<LoginModel> login(String username, String password);

    //三方登录
    Observable<LoginModel> loginWithThird(String platform, String userId, String userName, String token, String extra);

    /**
     * Parameter order here is userId then userName, the reverse of OauthListener.onAuthSuccess,
     * which passes userName before uid. Both are Strings, so forwarding that callback's arguments
     * in their own order would swap them without a compile error.
     */
    Observable<LoginModel> loginWithThirdNewFlow(String platform, String userId, String userName, String token, String pushId, String userphoto,
                                                 String extra, AuthEntity.BindingType type);

    Observable<LoginModel> loginByPhone(String phone, String pwd, boolean isPhoneLogin);
    //微信登录
    Observable<LoginModel> loginByWeChart(String userName, String smsCode, WechatUserInfo wechat, boolean confirm);

    // 退出登录
    Observable<NoBodyEntity> logout();

    Observable<UserInfoModel> searchMail(String account);

    Observable<NoBodyEntity> inviteFriend(int channelType);

    /**
     * A call with two arguments picks this overload, and a lone int goes to inviteFriend(int). An
     * int id given as the first argument widens to long and still matches here.
     */
    Observable<NoBodyEntity> inviteFriend(long id, int channelType);

    Observable<UserInfoModel> getProfile();

    Observable<NoBodyEntity> updateProfile(UserInfoModel userInfoModel);
    //用户更新信息
    Observable<NoBodyEntity> updateProfile(JSONObject body);

    /**
     * Synchronous, with no Observable. FaceBookOauthManager calls it with a UserInfoModel that has
     * only nickname and avatar set, so the model it receives then carries just those two values.
     */
    void saveProfile(UserInfoModel userInfoModel);

    Observable<UploadFileModel> uploadPic(String filePath);

    Observable<List<ZoneInfoModel>> GetZoneListByName(String zoneName);

    Observable<List<ZoneInfoModel>> GetZoneListByLocation(String Location);

    Observable<List<TrusteeshipInfoModel>> GetTrusteeshipInfo();

    Observable<TrusteeshipInfoModel> GetTrusteeshipModel();

    Observable<TrusteeshipInfoModel> GetTrusteeshipInfoOne();

    Observable<TrusteeshipInfoModel> GetTrusteeshipInfoOne(long id);

    Observable<List<TrusteeshipRoomModel>> GetTrusteeshipRoomList();

    /**
     * Nine positional parameters, eight of them Strings. The contact pairs (name1, phone1) and
     * (name2, phone2) and the building, unit and room parts can be swapped without a compile
     * error, so call sites must keep this order.
     */
    Observable<NoBodyEntity> saveUserTrusteeship(int communityId, String ownerName, String building, String unit, String room, String name1, String phone1, String name2, String phone2);

    Observable<NoBodyEntity> phoneRegForSms(String phone);

    Observable<NoBodyEntity> phoneRegAuthSms(String phone, String code);

    Observable<NoBodyEntity> phoneLoginForSms(String phone, String code);

    Observable<List<OrderItemModel>> getUserOrders(int curPage, int pageSize);

    Observable<NoBodyEntity> changePassword(String oldPassword, String newPassword);

    Subscription register(String username, String password, Action0 action0, Subscriber<NoBodyEntity> subscriber);

    Subscription registerByPhone(String phone, String pwd, Action0 action0, Subscriber<NoBodyEntity> subscriber);

    Subscription verifyEmail(String email, Action0 action0, Subscriber<NoBodyEntity> subscriber);

    Subscription changePwd(String verifyCode, String newPwd, String email, Action0 action0, Subscriber<NoBodyEntity> subscriber);

    Observable<PayOrderModel> getPayOrderInfo(List<String> productCodes, String channel);

    Observable<NoBodyEntity> userInvited(InvitedBean invitedBean);

    Observable<InviteMailModel> getInviteEmailTemp(String account);

    Observable<InviteMailModel> getInvitePhoneTemp(String account);

    Observable<NoBodyEntity> phoneForgetForSms(String phone);

    Subscription forgetPwdMailStep(String email, Action0 action0, Subscriber<NoBodyEntity> subscriber);

    Subscription forgetPwdVerifyCodeStep(String id, Action0 action0, Subscriber<NoBodyEntity> subscriber);

    Subscription verifyUserId(String firstName, String lastName, Action0 action0, Subscriber<NoBodyEntity> subscriber);

    Observable<NoBodyEntity> phoneforgetPwdVerifyCode(String phone, String verifyCode);

    Subscription phoneforgetPwdchange(String verifyCode, String newPwd, String user, Action0 action0, Subscriber<NoBodyEntity> subscriber);

    void clearUserInfo();

    Observable<FamilyEdtResponseModel> addFamilyModifyModel(FamilyModifyModel familyModifyModel);

    Observable<FamilyEdtResponseModel> putFamilyModifyModel(FamilyModifyModel familyModifyModel);

    Observable<NoBodyEntity> deleteFamilyById(long id);

    /**
     * Takes an int id, while deleteFamilyById takes a long, so family ids and member ids are typed
     * differently.
     */
    Observable<NoBodyEntity> deleteFamilyMember(int id);

    Observable<List<FamilyListModel>> getFamilyList();

    int getUserTemperatureUnit();

    Observable<NoBodyEntity> uploadPushId(Map<String, String> data);

    Observable<NoBodyEntity> exitHome(long id);

    Observable<ShareUrlModel> GetShareUrlByChannal(String channel);

    Observable<ShareUrlModel> GetShareUrlByChannal(String channel, long id);

    /**
     * Returns a String-to-String map rather than a typed model, so callers read its keys by name.
     */
    Observable<Map<String,String>> GetWeimobToken();

}

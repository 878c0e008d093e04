/*
 * Drives a profile page: it shows the user's email, nickname and avatar, along with home and
 * device counts, and turns taps routed in by its view binding into navigation, dialogs or
 * presenter calls. MePresenter, built from the device and account managers, holds the user and
 * device models. The fragment asks it for the profile on each resume, when the page becomes
 * visible with no profile loaded, and on a refresh bus event, and the presenter answers through
 * updateUserInfo, logOutSuccess and GetShareModel. The fragment registers with RxBus in onCreate
 * and unregisters in onDestroy, so its subscribers can run while the view fields are null. After
 * each profile update it sends changed push registration ids back through the presenter.
 */
package com.calvonex.sens8CN.me;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.account.profile.AccountActivity;
import com.calvonex.sens8CN.account.profile.ProfileActivity;
import com.calvonex.sens8CN.account.profile.UserIconPopupWindow;
import com.calvonex.sens8CN.analytics.AnalyticsManager;
import com.calvonex.sens8CN.base.BaseMvpFragment;
import com.calvonex.sens8CN.device.deviceadmin.AdminActivity;
import com.calvonex.sens8CN.family.FamilyListActivity;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.HomeRefreshMeModel;
import com.calvonex.sens8CN.http.model.UserInfoModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.me.cloud.CloudStorageActivity;
import com.calvonex.sens8CN.me.order.OrderListActivity;
import com.calvonex.sens8CN.me.pay.MemberInfoActivity;
import com.calvonex.sens8CN.me.pay.MemberPageActivity;
import com.calvonex.sens8CN.model.SpannableConfModel;
import com.calvonex.sens8CN.ui.view.ConfirmDialog;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemTextValueLayout;
import com.calvonex.sens8CN.util.GlideUtil;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.util.RxBusUtil;
import com.calvonex.sens8CN.util.UtilSens8;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.List;

public class MeFragment extends BaseMvpFragment<MeView, MePresenter> implements MeView {
    TextView profileEmail;
    TextView profileName;
    ImageView profileImg;
    DeviceSetItemTextValueLayout familyItemLayout;
    DeviceSetItemTextValueLayout deviceItemLayout;
    /**
     * Created in onCreate with shareSelectListener, so ShareDevice relies on onCreate having run.
     */
    private SharePop sharePop;
    /**
     * Created on the first showUserIcon and reused after that; only its image is reset on each
     * tap.
     */
    private UserIconPopupWindow userIconPopupWindow;
    /**
     * Last known avatar URL, set from the profile or from a photo-update event; it stays null
     * until one of them supplies a non-empty URL, and showUserIcon passes it on as it is.
     */
    private String userIconUrl;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_me;
    }

    /**
     * Opens the enlarged avatar over the fragment's whole view at offset 0,0.
     */
    void showUserIcon() {
        if (userIconPopupWindow == null) {
            userIconPopupWindow = new UserIconPopupWindow(getActivity());
        }
        userIconPopupWindow.setImageRes(userIconUrl);
        userIconPopupWindow.showAtLocation(getView(), Gravity.NO_GRAVITY, 0, 0);
    }

    void profileEdit() {
        ProfileActivity.launch(getActivity());
    }

    void toAboutUs() {
        AboutUsActivity.launch(getActivity());
    }

    /**
     * Asks for confirmation before logging out. The first button, labelled cancel, only closes the
     * dialog. The second, labelled confirm, closes it and asks the presenter to log out, which
     * ends in logOutSuccess.
     */
    void logOut() {
        final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
        confirmDialog.setIcon(R.mipmap.dialog_error_icon).setTitle(R.string.logout).setContent(R.string.logout_content);
        confirmDialog.setOKText(R.string.cancel);
        confirmDialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setOK2Text(R.string.confirm);
        confirmDialog.setOK2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
                presenter.logout();
            }
        });
        confirmDialog.showTwoButton(false);
    }

    /**
     * Shows the share popup only if the user owns at least one device, meaning some model has
     * isOwner equal to 1; the loop stops at the first owned device. An empty list and a list with
     * no owned device each give their own toast. Example: owner flags [0, 1, 0] open the popup at
     * the second entry.
     */
    void ShareDevice() {
        if (presenter.getDeviceModels().size() != 0) {
            boolean DeviceOwner = false;
            for (int i = 0; i < presenter.getDeviceModels().size(); i++) {
                if (presenter.getDeviceModels().get(i).getIsOwner() == 1) {
                    DeviceOwner = true;
                    break;
                }
            }
            if (DeviceOwner) {
                sharePop.ShowPop(getView());
            } else {
                t(getString(R.string.could_not_share_not_own_device));
            }

        } else {
            t(getString(R.string.device_is_empty));
        }
    }

    void accountClick() {
        AccountActivity.launch(getActivity());
    }

    /**
     * Routes by membership grade. Grade 0 opens the purchase page, but only when a network
     * connection exists; otherwise it shows a network error toast. Any other grade opens the
     * member info page. With no profile loaded yet, the tap does nothing.
     */
    void memberClick() {
        UserInfoModel userInfoModel = presenter.getUserInfoModel();
        if (userInfoModel != null) {
            if (userInfoModel.getVipGrade() == 0) {
                if (UtilSens8.isNetworkConnected(getActivity())) {
                    MemberPageActivity.launch(getActivity());
                } else {
                    t(getResources().getString(R.string.network_error));
                }
            } else {
                MemberInfoActivity.launch(getActivity());
            }
        }
    }

    void helpClick() {
        HelpCenterActivity.launch(getActivity());
    }

    void settingClick() {
        SettingActivity.launch(getActivity());
    }

    /**
     * A null or empty device list gives the no-device toast instead of opening cloud storage.
     */
    void CloudStorage() {
        List<DeviceModel> deviceModelList = presenter.getDeviceModels();
        if (null == deviceModelList || deviceModelList.size() == 0) {
            t(getResources().getString(R.string.device_is_empty));
        } else {
            CloudStorageActivity.launch(getActivity());
        }
    }

    /**
     * Opens the fixed store URL in the in-app FAQ page, titled with the store string.
     */
    void amazonStore() {
        String amazonUrl = "https://www.shop.example/products";
        String amazonTitle = getString(R.string.store);
        FAQActivity.launch(getActivity(), amazonUrl, amazonTitle);
    }

    void toOrderList() {
        OrderListActivity.Launch(getActivity());
    }

    /**
     * Bus update of the avatar. Empty URLs are ignored, and the image view is checked because the
     * event can arrive while the views are unbound.
     */
    @Subscribe(tags = @Tag("bus_tag_user_photo_update"), thread = EventThread.MAIN_THREAD)
    public void onUserPhotoChange(final String url) {
        if (!TextUtils.isEmpty(url)) {
            userIconUrl = url;
            if (null != profileImg) {
                GlideUtil.loadRoundImageViewWithHolder(SensApp.getContext(), url, profileImg, R.mipmap.default_profile);
            }
        }
    }

    /**
     * Nickname updates are dropped while the name view is unbound; unlike the photo event, an
     * empty name is still shown.
     */
    @Subscribe(tags = @Tag("bus_tag_user_nickname_update"), thread = EventThread.MAIN_THREAD)
    public void updateUserNickname(String name) {
        if (null != profileName) {
            profileName.setText(name);
        }
    }


    /**
     * Registration happens here rather than with the view, so subscriptions cover the whole
     * fragment lifetime; the share popup is also built here, once.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RxBusUtil.register(this);
        sharePop = new SharePop(getActivity(), shareSelectListener);
    }

    /**
     * Reloads the profile on every resume, so changes made in screens launched from here show on
     * return.
     */
    @Override
    public void onResume() {
        super.onResume();
        presenter.getProfile();
    }

    /**
     * Any payload string triggers a profile reload; its content is ignored.
     */
    @Subscribe(tags = @Tag("bug_tag_refresh_userinfo"), thread = EventThread.MAIN_THREAD)
    public void refreshUserInfo(String str) {
        presenter.getProfile();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBusUtil.unRegister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Shows the home and device counts with the number coloured #489BFF. Each count is formatted
     * into its string resource, and the span starts at the first place the number's text occurs in
     * the result. Example: if the resource rendered 'Homes: 3', the span would begin at index 7
     * and cover one character. The layouts are null-checked because this bus event may arrive
     * while the views are unbound.
     */
    @Subscribe(tags = @Tag("bus_tag_homes_devices"), thread = EventThread.MAIN_THREAD)
    public void setLockSettingPermission(HomeRefreshMeModel homeRefreshMeModel) {
        int homenumber = homeRefreshMeModel.getHomeNum();
        String homenum = String.format(getString(R.string.family_number), String.valueOf(homenumber));
        SpannableConfModel spannableConfModel = new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal()
                , String.valueOf(homenumber), homenum.indexOf(String.valueOf(homenumber)), "#489BFF");
        SpannableStringBuilder homeStyle = UtilSens8.spanWithSourceString(homenum, spannableConfModel);
        if (null != familyItemLayout) {
            familyItemLayout.SetValueSpannable(homeStyle);
        }
        int devicenumber = homeRefreshMeModel.getDeviceNum();
        String devicenum = String.format(getString(R.string.device_number), String.valueOf(devicenumber));
        SpannableConfModel devicespannableConfModel = new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal()
                , String.valueOf(devicenumber), devicenum.indexOf(String.valueOf(devicenumber)), "#489BFF");
        SpannableStringBuilder deviceStyle = UtilSens8.spanWithSourceString(devicenum, devicespannableConfModel);
        if (null != deviceItemLayout) {
            deviceItemLayout.SetValueSpannable(deviceStyle);
        }
    }

    /**
     * Supplies the presenter, built from the device and account managers that ManagerProvider
     * returns.
     */
    @Override
    public MePresenter createPresenter() {
        return new MePresenter(ManagerProvider.providerDeviceManager(), ManagerProvider.providerAccountManager());
    }

    /**
     * Presenter callback with a loaded profile. A null model leaves the views as they are, but the
     * push id check below still runs; it reads the presenter's stored model, not this argument. An
     * empty avatar URL keeps the previous image and userIconUrl.
     */
    @Override
    public void updateUserInfo(UserInfoModel userInfoModel) {
        if (userInfoModel != null) {
            profileEmail.setText(userInfoModel.getEmail());
            profileName.setText(userInfoModel.getNickName());
            final String avatarUrl = userInfoModel.getUserAvatar();
            if (!TextUtils.isEmpty(avatarUrl)) {
                userIconUrl = avatarUrl;
                //设置头像头像
                GlideUtil.loadRoundImageViewWithHolder(SensApp.getContext(), avatarUrl, profileImg, R.mipmap.default_profile);
            }
        }
        uploadPushId();
    }

    /**
     * Lets other code request the push id check through the bus; the payload is ignored.
     */
    @Subscribe(tags = @Tag("bus_tag_upload_push_id"), thread = EventThread.MAIN_THREAD)
    public void uploadPush(String s) {
        uploadPushId();
    }

    /**
     * For each of three push services, sends the registration id stored on this device whenever it
     * is non-empty and differs from the id on the server profile; an empty server id counts as
     * different. Example: server id 'a1' with local 'a2' is sent, while server 'a1' with an empty
     * local id is not. Nothing is sent when no profile is loaded or the map ends up empty.
     */
    private void uploadPushId() {
        UserInfoModel userInfoModel = presenter.getUserInfoModel();
        if (userInfoModel == null) {
            return;
        }
        String urbanAirshipRegisterId = userInfoModel.getUrbanAirshipRegisterId();
        String jgRegisterId = userInfoModel.getJgRegisterId();
        String umToken = userInfoModel.getUmToken();
        String urbanAirshipRegisterid = PrefUtil.getInstance(SensApp.getContext()).getUrbanAirshipRegisterid();
        String jgRegisterid = PrefUtil.getInstance(SensApp.getContext()).getJgRegisterid();
        String umengDevicetoken = PrefUtil.getInstance(SensApp.getContext()).getUmengDevicetoken();

        HashMap<String, String> param = new HashMap<>();
        if (TextUtils.isEmpty(urbanAirshipRegisterId) && !TextUtils.isEmpty(urbanAirshipRegisterid)) {
            param.put("urbanAirshipRegisterId", urbanAirshipRegisterid);
        }
        if (!TextUtils.isEmpty(urbanAirshipRegisterId) && !TextUtils.isEmpty(urbanAirshipRegisterid)) {
            if (!urbanAirshipRegisterId.equals(urbanAirshipRegisterid)) {
                param.put("urbanAirshipRegisterId", urbanAirshipRegisterid);
            }
        }
        if (TextUtils.isEmpty(jgRegisterId) && !TextUtils.isEmpty(jgRegisterid)) {
            param.put("jgRegisterId", jgRegisterid);
        }
        if (!TextUtils.isEmpty(jgRegisterId) && !TextUtils.isEmpty(jgRegisterid)) {
            if (!jgRegisterId.equals(jgRegisterid)) {
                param.put("jgRegisterId", jgRegisterid);
            }
        }
        if (TextUtils.isEmpty(umToken) && !TextUtils.isEmpty(umengDevicetoken)) {
            param.put("umToken", umengDevicetoken);
        }
        if (!TextUtils.isEmpty(umToken) && !TextUtils.isEmpty(umengDevicetoken)) {
            if (!umToken.equals(umengDevicetoken)) {
                param.put("umToken", umengDevicetoken);
            }
        }
        if (param.size() > 0) {
            presenter.uploadPushId(param);
        }
    }

    /**
     * Records the logout analytics event before handing off to authorized401.
     */
    @Override
    public void logOutSuccess() {
        AnalyticsManager.getInstance().onEvent("logout");
        UtilSens8.authorized401();
    }

    /**
     * The presenter can still be null when visibility is set, hence the null check. A profile is
     * fetched only when the page becomes visible and none is loaded yet.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && presenter != null && presenter.getUserInfoModel() == null) {
            presenter.getProfile();
        }
    }

    /**
     * Initialised with the fragment instance, so it already exists when onCreate passes it to
     * SharePop. WeChat sharing first fetches a share URL, which arrives in GetShareModel; the
     * phone option opens ShareActivity with 0L.
     */
    private SharePop.ShareSelectListener shareSelectListener = new SharePop.ShareSelectListener() {
        @Override
        public void ShareByWX() {
            presenter.GetShareUrl("WE_CHAT");
        }

        @Override
        public void ShareByPhone() {
            ShareActivity.launch(getActivity(), 0L);
        }
    };

    /**
     * Presenter callback with the share URL. A null model shows a retry toast. Otherwise the share
     * SDK must report WeChat as installed. The link card uses the URL, the launcher icon as its
     * thumbnail and the current nickname text in its description, and the result callbacks do
     * nothing.
     */
    @Override
    public void GetShareModel(final ShareUrlModel shareUrlModel) {
        if (null == shareUrlModel) {
            t("获取分享配置出错，请重试");
            return;
        }
        UMShareAPI shareAPI = UMShareAPI.get(SensApp.getContext());
        if (null != shareAPI && shareAPI.isInstall(getActivity(), SHARE_MEDIA.WEIXIN)) {
            UMWeb umWeb = new UMWeb(shareUrlModel.getUrl());
            umWeb.setTitle("一起来使用守护侠设备吧");
            umWeb.setThumb(new UMImage(getActivity(), R.mipmap.ic_launcher));
            umWeb.setDescription(String.format("您的好友%s邀请您一起使用他的守护侠智能安防设备", profileName.getText().toString()));
            new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(umWeb)
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {

                        }
                    }).share();
        } else {
            t(getResources().getString(R.string.weixin_not_installed));
        }
    }

    /**
     * Shows a coming-soon toast only; no navigation.
     */
    void memberImgClick() {
        t("会员服务即将上线，敬请期待！");
    }

    void familyClick() {
        FamilyListActivity.Launch(getActivity());
    }

    void deviceClick() {
        AdminActivity.launch(getActivity());
    }

}

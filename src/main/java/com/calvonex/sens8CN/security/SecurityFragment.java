/*
 * Security home screen. It shows the current home's name, lights one icon per sensor kind found
 * among the presenter's devices, and spins two star images around the road image. A help tap asks
 * the presenter for trusteeship info by the stored home id. RefreshTrusteeshipInfo then opens
 * DialogReason, whose chosen reason opens DialogSending, whose countdown or button calls
 * presenter.postSOS with that reason and home id. postSOS shows DialogSended, and sosError passes
 * its text to t. isPaused and the two animators are shared between the lifecycle callbacks and
 * these paths.
 */
package com.calvonex.sens8CN.security;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.analytics.AnalyticsManager;
import com.calvonex.sens8CN.base.BaseMvpFragment;
import com.calvonex.sens8CN.family.FamilyEditActivity;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.HomeModel;
import com.calvonex.sens8CN.http.model.UserInfoModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.me.FAQActivity;
import com.calvonex.sens8CN.me.trusteeship.TrusteeshipInfoModel;
import com.calvonex.sens8CN.ui.view.ConfirmDialog;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.util.UtilSens8;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

public class SecurityFragment extends BaseMvpFragment<SecurityView, SecurityPresenter> implements SecurityView {

    public static final String TAG = "SecurityFragment";

    ImageButton oneKeyHelpBtn;
    ImageView starImgInner;
    ImageView roadImg;
    /**
     * Created in onViewCreated once the layout is measured, paused and resumed with visibility,
     * and cancelled and cleared in onDestroyView, so every user checks for null.
     */
    public ObjectAnimator innerAnimator;
    ImageView starImgOuter;
    public ObjectAnimator outerAnimator;
    /**
     * Set by onPause and cleared by onResume; postSOS uses it to choose a commit that tolerates
     * saved state.
     */
    private boolean isPaused;


    ImageView indoorImg;
    AVLoadingIndicatorView indoorLoading;
    ImageView outdoorImg;
    AVLoadingIndicatorView outdoorLoading;
    ImageView gasImg;
    AVLoadingIndicatorView gasLoading;
    ImageView smokeImg;
    AVLoadingIndicatorView smokeLoading;
    TextView titleTV;
    TextView privacyTV;
    public static final String URL_PRIVACY_DEV = "http://portal.dev.vendor.example/platform/v1/privacy_introduction";
    public static final String URL_PRIVACY_PRO = "https://portal.vendor.example/platform/v1/privacy_introduction";


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_security;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Nothing happens without a logged-in user; otherwise the trusteeship lookup uses the home id
     * stored under that user's id.
     */
    void helpClick() {
        UtilSens8.limitButtonClickForAwhile(oneKeyHelpBtn);
        AnalyticsManager.getInstance().onEvent("help");
        UserInfoModel userInfoModel = ManagerProvider.providerAccountManager().getLoginUserInfo();
        if (userInfoModel != null) {
            long homeId = PrefUtil.getInstance(SensApp.getContext()).getHomeId(String.valueOf(userInfoModel.getUserId()));
            presenter.getTrusteeshipByHomeId(homeId);
        }
    }

    void connectClick() {
        AnalyticsManager.getInstance().onEvent("connect_service");
        DialogQR qr = new DialogQR();
        qr.show(getFragmentManager(), "DialogQR");
    }

    /**
     * Opens the home editor only when the stored home is found in the presenter's list and the
     * user owns it; a non-owner or a missing home makes the tap do nothing.
     */
    void settingClick() {

        boolean isOwner = false;
        HomeModel homeModel = null;
        UserInfoModel userInfoModel = ManagerProvider.providerAccountManager().getLoginUserInfo();
        if (userInfoModel != null) {
            long homeId = PrefUtil.getInstance(SensApp.getContext()).getHomeId(String.valueOf(userInfoModel.getUserId()));
            List<HomeModel> homeModels = presenter.getHomeList();
            if (homeModels != null) {
                for (HomeModel homeModel1 : homeModels) {
                    // A matching home the user does not own is remembered, but the loop goes on
                    // and isOwner stays false, so the check below fails.
                    if (homeModel1.getId() == homeId) {
                        homeModel = homeModel1;
                        if (homeModel1.getOwnerId() == userInfoModel.getUserId()) {
                            isOwner = true;
                            break;
                        }
                    }
                }
            }
        }
        if (isOwner && homeModel != null) {
            // An empty image value becomes 0; otherwise the text is parsed as an int.
            FamilyEditActivity.Launch(getActivity(), homeModel.getId()
                    , homeModel.getName(), TextUtils.isEmpty(homeModel.getHomeImg()) ? 0 : Integer.parseInt(homeModel.getHomeImg()), homeModel.getDevices().size(), homeModel.isSysCreate());
        }
    }


    /**
     * Opens the page at URL_PRIVACY_PRO in FAQActivity, with an empty string as the third
     * argument.
     */
    void privacyClick() {
        //隐私政策地址
        FAQActivity.launch(getActivity(), URL_PRIVACY_PRO, "");
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        privacyTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        privacyTV.getPaint().setAntiAlias(true);//抗锯齿
        // Posted so it runs after layout, when positions and visible sizes are known.
        roadImg.post(new Runnable() {
            @Override
            public void run() {
                Rect rect1 = new Rect();
                int[] location = new int[2];
                roadImg.getLocationInWindow(location);
                roadImg.getLocalVisibleRect(rect1);
                // centerY is the road's vertical middle in window coordinates; it must be computed
                // before location and rect1 are reused for the stars.
                int centerX = location[0] + rect1.width() / 2;
                int centerY = location[1] + rect1.height() / 2;
                innerAnimator = ObjectAnimator.ofFloat(starImgInner, "rotation", 0f, 360.0f);
                outerAnimator = ObjectAnimator.ofFloat(starImgOuter, "rotation", 0f, 360.0f);
                // 两颗星围绕道路图片的垂直中心旋转
                starImgInner.getLocationInWindow(location);
                starImgInner.getLocalVisibleRect(rect1);
                starImgInner.setPivotX(rect1.width() / 2);
                // The pivot is in the star's own coordinates, so the star's top is subtracted.
                // Example: a road with top 400 and height 200 gives centerY 500, and a star whose
                // top is at 300 gets pivot Y 200, which puts the rotation center on the road's
                // middle.
                starImgInner.setPivotY(centerY - location[1]);
                starImgOuter.getLocationInWindow(location);
                starImgOuter.getLocalVisibleRect(rect1);
                starImgOuter.setPivotX(rect1.width() / 2);
                starImgOuter.setPivotY(centerY - location[1]);
                innerAnimator.setRepeatCount(ValueAnimator.INFINITE);
                outerAnimator.setRepeatCount(ValueAnimator.INFINITE);
                // The inner star takes 5 s per turn and the outer 6 s, so the two drift apart.
                innerAnimator.setDuration(5000);
                outerAnimator.setDuration(6000);
                // Linear timing keeps a constant speed across each repeated turn.
                innerAnimator.setInterpolator(new LinearInterpolator());
                outerAnimator.setInterpolator(new LinearInterpolator());
                innerAnimator.start();
                outerAnimator.start();

            }
        });
    }

    @Override
    public SecurityPresenter createPresenter() {
        return new SecurityPresenter(ManagerProvider.providerDeviceManager(), ManagerProvider.providerAccountManager());
    }

    /**
     * Shows the stored home's name. With no stored id (-1), it uses the first home for which
     * isDefaultHome is true for the user and stores that home's id, so later reads find it. With
     * no match, the title is left unchanged.
     */
    private void setTitle() {
        List<HomeModel> homeModels = presenter.getHomeList();
        UserInfoModel userInfoModel = ManagerProvider.providerAccountManager().getLoginUserInfo();
        if (userInfoModel == null)
            return;
        long homeId = PrefUtil.getInstance(SensApp.getContext()).getHomeId(String.valueOf(userInfoModel.getUserId()));
        if (homeId == -1) {
            if (homeModels != null && userInfoModel != null) {
                for (HomeModel homeModel1 : homeModels) {
                    if (homeModel1.isDefaultHome(userInfoModel.getUserId())) {
                        titleTV.setText(homeModel1.getName());
                        PrefUtil.getInstance(SensApp.getContext()).setHomeId(String.valueOf(userInfoModel.getUserId()), homeModel1.getId());
                        break;
                    }
                }
            }
        } else {
            if (homeModels != null) {
                for (HomeModel homeModel1 : homeModels) {
                    if (homeModel1.getId() == homeId) {
                        titleTV.setText(homeModel1.getName());
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            refreshForDeleteHome();
        } else {
            //隐藏动画
            if (innerAnimator != null && outerAnimator != null) {
                innerAnimator.pause();
                outerAnimator.pause();
            }
        }
        DebugLog.d(TAG + (isVisibleToUser ? " true" : " false"));
    }

    /**
     * Called from onResume and when the fragment becomes visible. A null device list leaves the
     * icons as they were. Otherwise all four icons are cleared first and each device then lights
     * its group, so icons of removed devices go dark.
     */
    private void refreshForDeleteHome() {
        setTitle();
        //显示动画
        if (innerAnimator != null && outerAnimator != null) {
            innerAnimator.resume();
            outerAnimator.resume();
        }
        List<DeviceModel> deviceModels = presenter.getDeviceModels();
        if (deviceModels != null) {
            indoorImg.setSelected(false);
            indoorLoading.setVisibility(View.INVISIBLE);
            outdoorImg.setSelected(false);
            outdoorLoading.setVisibility(View.INVISIBLE);
            gasImg.setSelected(false);
            gasLoading.setVisibility(View.INVISIBLE);
            smokeImg.setSelected(false);
            smokeLoading.setVisibility(View.INVISIBLE);

            for (DeviceModel deviceModel : deviceModels) {
                int type = deviceModel.getDeviceType();
                // Types 3, 6 and 7 share the gas icon, and 4 and 5 share the smoke icon. The
                // isSelected check turns repeats into no-ops, and other types light nothing.
                switch (type) {
                    case 1:
                        if (!indoorImg.isSelected()) {
                            indoorImg.setSelected(true);
                            indoorLoading.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2:
                        if (!outdoorImg.isSelected()) {
                            outdoorImg.setSelected(true);
                            outdoorLoading.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 3:
                    case 6:
                    case 7:
                        if (!gasImg.isSelected()) {
                            gasImg.setSelected(true);
                            gasLoading.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 4:
                    case 5:
                        if (!smokeImg.isSelected()) {
                            smokeImg.setSelected(true);
                            smokeLoading.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }

        }
    }

    @Override
    public void RefreshTrusteeshipInfo(TrusteeshipInfoModel trusteeshipInfoModel) {
        if (trusteeshipInfoModel == null) {
            final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
            confirmDialog.setIcon(R.mipmap.dialog_error_icon).setTitle(R.string.lock_notify).setContent(R.string.help_content);
            confirmDialog.setOKText(R.string.close);
            confirmDialog.setOKListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.setOK2Text(R.string.help_btn);
            confirmDialog.setOK2Listener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    SecurityFragment.this.helpCall();
                }
            });
            confirmDialog.showTwoButton(false);
        } else {
            helpCall();
        }
    }

    /**
     * Each call builds new dialogs. The reason is captured by the sending dialog's listener, and
     * the home id is read again only when that listener runs, so a home switch in between is
     * picked up. A stored id of -1 sends nothing.
     */
    private void helpCall() {
        DialogReason reason = new DialogReason();
        reason.setSosClick(new DialogReason.SOSClick() {
            @Override
            public void onReason(final String reason) {
                final DialogSending sending = new DialogSending();
                sending.setHelpClick(new DialogSending.HelpClick() {
                    @Override
                    public void onExecute() {
                        UserInfoModel userInfoModel = ManagerProvider.providerAccountManager().getLoginUserInfo();
                        if (userInfoModel != null) {
                            long homeId = PrefUtil.getInstance(SensApp.getContext()).getHomeId(String.valueOf(userInfoModel.getUserId()));
                            if (-1 != homeId) {
                                presenter.postSOS(reason, homeId);
                            }
                        }
                    }
                });
                sending.show(getFragmentManager(), "DialogSending");
            }
        });

        reason.show(getFragmentManager(), "DialogReason");
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.d(TAG+"===========onResume");
        // Cleared before the refresh, so an SOS result arriving from now on is shown with a normal
        // show.
        isPaused = false;
        refreshForDeleteHome();
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    public void onDestroyView() {
        // The animators are cancelled and cleared so visibility changes after the view is gone
        // skip them; onViewCreated builds new ones.
        if (innerAnimator != null) {
            innerAnimator.cancel();
            innerAnimator = null;
        }
        if (outerAnimator != null) {
            outerAnimator.cancel();
            outerAnimator = null;
        }
        super.onDestroyView();
    }

    @Override
    public void postSOS() {
        // While paused, the host state may already be saved, and show would throw there, so
        // showLoss commits allowing state loss.
        if (isPaused) {
            DebugLog.d(TAG + "      =============postSOS==== paused=====");
            DialogSended dialogSended = new DialogSended();
            dialogSended.showLoss(getFragmentManager(), "DialogSended");
        } else {
            DebugLog.d(TAG + "      =============postSOS====not paused=====");
            new DialogSended().show(getFragmentManager(), "DialogSended");
        }
    }

    @Override
    public void sosError(String errorMsg) {
        t(errorMsg);
    }
}

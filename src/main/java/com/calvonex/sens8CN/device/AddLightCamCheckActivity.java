/*
 * Walks the user through three on-screen steps of adding a camera, showing a step indicator and a
 * matching panel for each. In the first step the phone plays Wi-Fi credentials as sound through
 * VoicePlayer, or in AP mode the presenter uses a TCP connection and a timer. In the second step
 * the presenter waits for the device to come online. In the third step pairing status messages
 * from RxBus or presenter queries are followed until the device is added or fails. Presenter
 * callbacks and RxBus subscriptions drive every change of step, and websockIsEnd and maxStatu keep
 * late or repeated messages from moving the flow backwards.
 */
package com.calvonex.sens8CN.device;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.analytics.AnalyticsManager;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.device.addlightcamnew.AddLightCamConnectError2Layout;
import com.calvonex.sens8CN.device.addlightcamnew.AddLightCamConnectLayout;
import com.calvonex.sens8CN.device.addlightcamnew.AddLightCamPairFailLayout;
import com.calvonex.sens8CN.device.addlightcamnew.AddLightCamPairLayout;
import com.calvonex.sens8CN.device.addlightcamnew.AddLightCamVoiceFailLayout;
import com.calvonex.sens8CN.device.addlightcamnew.AddLightCamVoiceLayout;
import com.calvonex.sens8CN.device.addlightcamnew.ErrorInfoDialog;
import com.calvonex.sens8CN.device.update.UpdateStepItemLayout;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.UserInfoModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.model.MsgPayload;
import com.calvonex.sens8CN.model.RxBeanListDevice;
import com.calvonex.sens8CN.model.UpdateDeviceAddSuccess;
import com.calvonex.sens8CN.model.WebSocketMsgModel;
import com.calvonex.sens8CN.model.WebSocketPubModel;
import com.calvonex.sens8CN.ui.view.ConfirmDialog;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.util.RxBusUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import voice.encoder.DataEncoder;
import voice.encoder.VoicePlayer;

/**
 * The permissions library generates AddLightCamCheckActivityPermissionsDispatcher from this
 * annotation and the four location-annotated methods below, and the error dialogs call that
 * dispatcher. The class is both the presenter's view, receiving progress, timeout and result
 * callbacks, and the listener for the voice-failure panel's buttons.
 */
@RuntimePermissions
public class AddLightCamCheckActivity extends BaseMvpActivity<AddLightCamCheckView, AddLightCamCheckPresenter> implements AddLightCamCheckView, AddLightCamVoiceFailLayout.VoiceFailClickListener {

    /**
     * Step indicators for sound sending (1), device online (2) and pairing (3); onResume and
     * refreshAddStatu read their current step to decide what to restart or show.
     */
    @BindView(R.id.add_lightcam_check_step_1)
    UpdateStepItemLayout stepLayout1;
    @BindView(R.id.add_lightcam_check_step_2)
    UpdateStepItemLayout stepLayout2;
    @BindView(R.id.add_lightcam_check_step_3)
    UpdateStepItemLayout stepLayout3;
    /**
     * Progress and failure panels for each step; voicePlaying, connectDoing, pairDoing and the
     * error helpers switch their visibility as the flow advances.
     */
    @BindView(R.id.addlightcam_check_connect)
    AddLightCamConnectLayout connectLayout;
    @BindView(R.id.addlightcam_check_connect_error)
    AddLightCamConnectError2Layout connectErrorLayout;
    @BindView(R.id.addlightcam_check_pair)
    AddLightCamPairLayout pairLayout;
    @BindView(R.id.addlightcam_check_pair_fail)
    AddLightCamPairFailLayout pairFailLayout;
    @BindView(R.id.addlightcam_check_voice)
    AddLightCamVoiceLayout voiceLayout;
    @BindView(R.id.addlightcam_check_voice_fail)
    AddLightCamVoiceFailLayout voiceFailLayout;

    /**
     * Read from preferences in onCreate; when true, onCreate and playVoiceEnd take the TCP/AP path
     * instead of playing sound locally.
     */
    private boolean isAPMode;
    /**
     * addStatu is the rank of the latest status; maxStatu is the highest rank acted on so far,
     * starting at 0 so the first known status is always accepted.
     */
    private int addStatu;
    private int maxStatu;
    /**
     * Built lazily by initStatuMap on the first status message.
     */
    private Map<String, Integer> addStatuMap;
    /**
     * Status names as they arrive in MsgPayload.getStatus(), keys of addStatuMap.
     */
    private final String ADD_STATU_SUCCESS = "SUCCESS";
    private final String ADD_STATU_START = "START";
    private final String ADD_STATU_ACCESSED = "ACCESSED";
    private final String ADD_STATU_UPGRADE = "UPGRADE";
    private final String ADD_STATU_SOFT_RESET = "SOFT_RESET";
    private final String ADD_STATU_PAIRED = "PAIRED";
    private final String ADD_STATU_INIT = "INIT";
    private final String ADD_STATU_FAILED = "FAIL";
    private final String ADD_STATU_EXPIRED = "EXPIRED";

    /**
     * Ranks for the status names, ordered so a later pairing stage has a larger number;
     * refreshPairStatu acts only on a strictly larger rank, so SUCCESS, being largest, ends all
     * further updates, and FAIL and EXPIRED can still arrive after INIT.
     */
    private final int ADD_STATU_NUM_START = 13005;
    private final int ADD_STATU_NUM_ACCESSED = 14001;
    private final int ADD_STATU_NUM_UPGRADE = 14002;
    private final int ADD_STATU_NUM_SOFT_RESET = 14003;
    private final int ADD_STATU_NUM_PAIRED = 14004;
    private final int ADD_STATU_NUM_INIT = 14005;
    private final int ADD_STATU_NUM_FAILED = 15001;
    private final int ADD_STATU_NUM_EXPIRED = 15002;
    private final int ADD_STATU_NUM_SUCCESS = 16000;

    private VoicePlayer player;
    /**
     * Base tone frequency from the launch intent, 16000 when the extra is absent.
     */
    private int freqValue;
    /**
     * Network id from the launch intent, -1 when absent; handed to presenter.connectRightWifi.
     */
    private int netWorkID;
    private String pwd;
    private String bssidStr;
    private String ssid;
    private String mCode;
    /**
     * Length of the sound phase in milliseconds, chosen in initValue from the password length.
     */
    private long timeOut;
    private boolean isRefreshAddStatu;
    /**
     * Becomes true once the presenter answers a pairing-timeout query; from then on a status that
     * does not advance maxStatu still settles the outcome in refreshPairStatu.
     */
    private boolean isRequestPariStatu = false;
    /**
     * Ensures only the first of checkOnlineTimeOut and UpdateDeviceOnline acts; reset to false at
     * the end of onCreate.
     */
    private boolean websockIsEnd;
    /**
     * Match id from preferences, sent with both timeout queries to the presenter.
     */
    private String payloadID;
    /**
     * Serial number from the latest status payload, used by updateAddDevice.
     */
    private String deviceSN;

    private ConfirmDialog locationDialog;
    private ConfirmDialog nolocationDialog;

    /**
     * Start times in whole seconds for the two duration events; 0 means the event was never
     * started, so no elapsed time is reported.
     */
    private int umeng_connect_second_start;
    private int umeng_connect_third_start;

    static {
        // Loads the native library once, when the class is first initialized, before any instance
        // exists.
        System.loadLibrary("voiceRecog");
    }

    @Override
    protected boolean isShowNavigation() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup order matters: the dialogs are built before any error listener can show them, and
        // initValue runs before initVoice and the AP branch, which use its fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_lightcam_check_activity);
        // Registers the @Subscribe methods with RxBus; onDestroy unregisters.
        RxBusUtil.register(this);
        isAPMode = PrefUtil.getInstance(this).getAddmodeiswifi(false);
        payloadID = PrefUtil.getInstance(this).getMatchIDByHttp();
        // All three steps start as Undo, which refreshAddStatu relies on to decide whether the
        // pairing panel must still be shown.
        stepLayout1.RefreshView(UpdateStepItemLayout.StepStatu.Undo.ordinal());
        stepLayout2.RefreshView(UpdateStepItemLayout.StepStatu.Undo.ordinal());
        stepLayout3.RefreshView(UpdateStepItemLayout.StepStatu.Undo.ordinal());
        // Handles the connect-error panel's choice: mode 4 leaves at once, every other mode first
        // shows an explanatory dialog.
        connectErrorLayout.setClickListener(new AddLightCamConnectError2Layout.NextClickListener() {
            @Override
            public void nextClick(int errorMode) {
                // Mode 4 turns AP mode off and opens the reset screen when the Wi-Fi-update flag
                // is set, otherwise the power screen.
                if (errorMode == 4)
                {
                    PrefUtil.getInstance(AddLightCamCheckActivity.this).setAddmodeiswifi(false);
                    if (PrefUtil.getInstance(SensApp.getContext()).getAddDeviceProduct() == 2) {
                        AnalyticsManager.getInstance().onEvent("connect_net_error_type_2", "error_type", 4);
                    }
                    if(PrefUtil.getInstance(SensApp.getContext()).getIsWifiUpdate(false)) {
                        startActivity(new Intent(AddLightCamCheckActivity.this, ResetDeviceActivity.class));
                    } else {
                        startActivity(new Intent(AddLightCamCheckActivity.this, PowerDeviceActivity.class));
                    }
                }
                else
                {
                    // Title, text and image come from the error panel for this mode.
                    final ErrorInfoDialog errorInfoDialog = new ErrorInfoDialog(AddLightCamCheckActivity.this);
                    errorInfoDialog.setTitle(connectErrorLayout.getTitle(errorMode));
                    errorInfoDialog.setContent(connectErrorLayout.getContent(errorMode));
                    errorInfoDialog.setImage(connectErrorLayout.getImage(errorMode));
                    errorInfoDialog.setOKListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            errorInfoDialog.dismiss();
                            PrefUtil.getInstance(AddLightCamCheckActivity.this).setAddmodeiswifi(false);
                            // On OK, modes 1 and 3 go to the reset screen, and mode 2 retries
                            // Wi-Fi setup through the location check; each records its own
                            // analytics error type.
                            if (errorMode == 1) {
                                if( PrefUtil.getInstance(SensApp.getContext()).getAddDeviceProduct() == 2 )
                                {
                                    AnalyticsManager.getInstance().onEvent("connect_net_error_type_2", "error_type", 2);
                                }
                                AddLightCamCheckActivity.this.startActivity(new Intent(AddLightCamCheckActivity.this, ResetDeviceActivity.class));
                            } else if (errorMode == 2) {
                                if (PrefUtil.getInstance(SensApp.getContext()).getAddDeviceProduct() == 2) {
                                    AnalyticsManager.getInstance().onEvent("connect_net_error_type_2", "error_type", 3);
                                }
                                // When location services are not fully on and the dialog exists
                                // and is hidden, the dialog asks the user to enable them;
                                // otherwise the permission request runs, and once it is granted
                                // showAccessFineLocation opens the Wi-Fi config screen.
                                if (!isLocationAndEnabled() && locationDialog != null && !locationDialog.isShowing()) {
                                    locationDialog.showTwoButton(false);
                                } else {
                                    AddLightCamCheckActivityPermissionsDispatcher.showAccessFineLocationWithPermissionCheck(AddLightCamCheckActivity.this);
                                }
                            } else if (errorMode == 3) {
                                if( PrefUtil.getInstance(SensApp.getContext()).getAddDeviceProduct() == 2 )
                                {
                                    AnalyticsManager.getInstance().onEvent("connect_net_error_type_2", "error_type", 1);
                                }
                                AddLightCamCheckActivity.this.startActivity(new Intent(AddLightCamCheckActivity.this, ResetDeviceActivity.class));
                            }
                        }
                    });
                    // Only mode 2 gets a second button that turns AP mode on before the same
                    // location and permission path; the two show calls differ in their second
                    // argument.
                    if (errorMode == 2) {
                        errorInfoDialog.setAPListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if( PrefUtil.getInstance(SensApp.getContext()).getAddDeviceProduct() == 2 )
                                {
                                    AnalyticsManager.getInstance().onEvent("connect_net_error_type_2", "error_type", 3);
                                }
                                errorInfoDialog.dismiss();
                                PrefUtil.getInstance(AddLightCamCheckActivity.this).setAddmodeiswifi(true);
                                if (!isLocationAndEnabled() && locationDialog != null && !locationDialog.isShowing()) {
                                    locationDialog.showTwoButton(false);
                                } else {
                                    AddLightCamCheckActivityPermissionsDispatcher.showAccessFineLocationWithPermissionCheck(AddLightCamCheckActivity.this);
                                }
                            }
                        });
                        errorInfoDialog.setRetryTxt(getString(R.string.retry));
                        errorInfoDialog.show(false, true);
                    } else {
                        errorInfoDialog.show(false, false);
                    }
                }
            }
        });
        // Retrying after a pairing failure clears AP mode and restarts from the reset screen.
        pairFailLayout.setClickListener(new AddLightCamPairFailLayout.ClickListener() {
            @Override
            public void retryClick() {
                PrefUtil.getInstance(SensApp.getContext()).setAddmodeiswifi(false);
                startActivity(new Intent(AddLightCamCheckActivity.this, ResetDeviceActivity.class));
            }
        });
        voiceFailLayout.setListener(this);
        setTitle(R.string.device_guide_title_6);
        setShowMenu(true);
        setShowExitDialog(true);
        initLocationDialog();
        initNoLocationDialog();
        initValue();
        initVoice();
        // In AP mode the presenter opens the socket, applies the saved Wi-Fi details, starts TCP,
        // starts its timeout check and runs a fixed 20-second progress timer; otherwise the sound
        // is played here.
        if (isAPMode) {
            presenter.initSocketClient();
            presenter.initWifiConfig(ssid, pwd, bssidStr);
            presenter.startTcpConnect();
            presenter.startTimeoutCheckNew();
            presenter.playVoice(20 * 1000);
        } else {
            playVoice();
        }
        // Cleared on every creation so the first online signal of this attempt is handled.
        websockIsEnd = false;
        if (PrefUtil.getInstance(this).getAddDeviceProduct() == 2) {
            AnalyticsManager.getInstance().onEvent("connect_sososo_2");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onStop stops the player and presenter timers, so on return the sound is restarted if
        // step 1 was running, or else a fresh 60-second online check is started if step 2 was
        // running.
        if (player.isStopped() && stepLayout1.getStep() == UpdateStepItemLayout.StepStatu.Doing.ordinal()) {
            playVoice();
        } else if (stepLayout2.getStep() == UpdateStepItemLayout.StepStatu.Doing.ordinal()) {
            presenter.checkOnline(60);
        } else if (stepLayout3.getStep() == UpdateStepItemLayout.StepStatu.Doing.ordinal()) {
        }
        // Starts a duration event that onPause ends, so only time in the foreground is measured.
        if (PrefUtil.getInstance(this).getAddDeviceProduct() == 2) {
            AnalyticsManager.getInstance().onEventStart("step_connect_pair_2");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (PrefUtil.getInstance(this).getAddDeviceProduct() == 2) {
            AnalyticsManager.getInstance().onEventEnd("step_connect_pair_2");
        }
    }

    private void initValue() {
        pwd = PrefUtil.getInstance(this).getAddwifipwd();
        bssidStr = PrefUtil.getInstance(this).getAddwifimac();
        ssid = PrefUtil.getInstance(this).getAddwifissid();
        // Only one of these extras is set by the two launch helpers, so the other takes its
        // default.
        freqValue = getIntent().getIntExtra("freq_value", 16000);
        netWorkID = getIntent().getIntExtra("network_id", -1);
        // Longer passwords get more sending time: a 24-character password gives 30000 ms and a
        // progress maximum of 30, an 8-character one gives 20000 ms and 20.
        timeOut = pwd.length() > 20 ? 30 * 1000 : 20 * 1000;
        voiceLayout.setSSID(ssid);
        voiceLayout.setProgressMax((int) (timeOut / 1000));
    }

    private void initVoice() {
        // Builds 19 tones 150 Hz apart from the base; with the default 16000 they run 16000,
        // 16150, … up to 16000 + 18 × 150 = 18700.
        int[] freqs = new int[19];
        int i;
        int freqValue = this.freqValue;
        for (i = 0; i < freqs.length; i++) {
            freqs[i] = i * 150 + freqValue;
        }
        player = new VoicePlayer();
        player.setFreqs(freqs);
        // The asset is mixed with 0.3f and 300 only at the default base frequency, and with zeros
        // for any other base.
        if (freqValue == 16000) {
            player.mixAssetWav(getAssets(), "xiu2.wav", 0.3f, 300);
        } else {
            player.mixAssetWav(getAssets(), "xiu2.wav", 0, 0);
        }
    }

    @Override
    public AddLightCamCheckPresenter createPresenter() {
        return new AddLightCamCheckPresenter(this, ManagerProvider.providerDeviceManager());
    }

    /**
     * Starts the flow with a chosen tone base; network_id then defaults to -1.
     */
    public static void Launch(Context context, int freqValue) {
        Intent intent = new Intent(context, AddLightCamCheckActivity.class);
        intent.putExtra("freq_value", freqValue);
        context.startActivity(intent);
    }

    /**
     * Starts the flow with a network id; freq_value then defaults to 16000.
     */
    public static void LaunchAddNetWorkID(Context context, int networkID) {
        Intent intent = new Intent(context, AddLightCamCheckActivity.class);
        intent.putExtra("network_id", networkID);
        context.startActivity(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (player != null && !player.isStopped()) {
            player.stop();
        }
        presenter.stopVoiceTimeSub();
        presenter.stopCheckOnlineSub();
        presenter.stopCheckNetSub();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null && !player.isStopped()) {
            player.stop();
        }
        presenter.stopVoiceTimeSub();
        presenter.stopCheckOnlineSub();
        presenter.stopCheckNetSub();
        presenter.stopTcpClient();
        RxBusUtil.unRegister(this);
        if (PrefUtil.getInstance(this).getAddDeviceProduct() == 2) {
            AnalyticsManager.getInstance().onEventEnd("connect_second_duration_2");
            // Elapsed time is whole seconds between the stored start and now.
            if (umeng_connect_second_start != 0)
                AnalyticsManager.getInstance().onEventEnd("connect_second_duration_2", (int) (System.currentTimeMillis() / 1000) - umeng_connect_second_start);
            AnalyticsManager.getInstance().onEventEnd("connect_third_duration_2");
            if (umeng_connect_third_start != 0)
                AnalyticsManager.getInstance().onEventEnd("connect_third_duration_2", (int) (System.currentTimeMillis() / 1000) - umeng_connect_third_start);
        }
    }

    private void playVoice() {
        // Shows step 1 as running with progress 0 before any encoding, so a failure below flips
        // the same step to Failed.
        DebugLog.d("正在发送声波");
        voicePlaying(0);
        UserInfoModel userInfoModel;
        try {
            userInfoModel = ManagerProvider.providerAccountManager().getLoginUserInfo();
            if (userInfoModel != null) {
                userInfoModel.getUserId();
            } else {
                PrefUtil.getInstance(this).getUserid(-1);
            }
            // The match code from preferences is also saved as the add-mode code and is part of
            // the encoded sound.
            mCode = PrefUtil.getInstance(this).getMatchCodeByHttp();
            PrefUtil.getInstance(this).setAddmodecode(mCode);
            // An empty BSSID plays no sound and shows the voice failure layout.
            if (TextUtils.isEmpty(bssidStr)) {
                voicePlayError();
                return;
            }
            // Parses a colon-separated MAC into bytes, e.g. "1a:2b:3c:4d:5e:6f" gives 0x1a, 0x2b,
            // …; a part that is not hex, or more than six parts, throws and is caught below.
            byte[] bssid = new byte[6];
            String[] macs = bssidStr.split(":");
            for (int i = 0; i < macs.length; i++) {
                bssid[i] = (byte) Integer.parseInt(macs[i], 16);
            }
            int pwdLen = pwd.length();
            DebugLog.d("voice playe ---> " + bssid.toString() + " \ncode ---> " + mCode);
            // Passwords longer than 20 characters use encodeLYMacWiFi with code and password
            // passed separately and play arguments 10, 2000; shorter ones concatenate code and
            // password for encodeMacWiFi and use 6, 2000.
            if (pwdLen > 20) {
                player.play(DataEncoder.encodeLYMacWiFi(bssid, mCode, pwd), 10, 2000);
            } else {
                player.play(DataEncoder.encodeMacWiFi(bssid, mCode + pwd), 6, 2000);
            }
            // The presenter's timer drives refreVoicePregress ticks and then playVoiceEnd after
            // timeOut.
            presenter.playVoice(timeOut);
        } catch (Exception e) {
            e.printStackTrace();
            voicePlayError();
        }
    }

    @Override
    public void refreVoicePregress(int num) {
        DebugLog.d("refre Voice Pregress ---> " + num);
        voicePlaying(num);
    }

    @Override
    public void playVoiceEnd() {
        DebugLog.d("声波结束，websocket链接");
        if (player != null && !player.isStopped()) {
            player.stop();
        }
        // AP mode waits 70 seconds for the device to come online, sound mode 60; the connect
        // progress maximum uses the same value.
        int checkTime = isAPMode ? 70 : 60;
        // In AP mode the timeout check and TCP client are ended before netWorkID is passed to
        // connectRightWifi.
        if (isAPMode) {
            presenter.EndTimeOutcheck();
            presenter.stopTcpClient();
            presenter.connectRightWifi(netWorkID);
        }
        presenter.stopVoiceTimeSub();
        presenter.checkOnline(checkTime);
        connectLayout.setProgressMax(checkTime);
        // Progress 0 also starts the step-2 duration event in connectDoing.
        connectDoing(0);
    }

    @Override
    public void refreConnectProgress(int progress) {
        connectDoing(progress);
    }

    @Override
    public void checkOnlineTimeOut() {
        if (!websockIsEnd) {
            DebugLog.d("声波结束，websocket time out,接口尝试");
            presenter.stopCheckOnlineSub();
            websockIsEnd = true;
            presenter.connectTimeOutDoRequest(payloadID);
        }
    }

    @Subscribe(tags = @Tag("bug_tag_lightcam_tcp_connect"), thread = EventThread.MAIN_THREAD)
    public void lightCamTcpConnect(String data) {
        presenter.connectRightWifi(netWorkID);
        playVoiceEnd();
    }

    @Subscribe(tags = @Tag("bug_tag_device_update_online"), thread = EventThread.MAIN_THREAD)
    public void UpdateDeviceOnline(WebSocketMsgModel result) {
        DebugLog.d("device is online ---> " + result.getPayload());
        if (!websockIsEnd) {
            DebugLog.d("声波结束，接口尝试成功，开始轮询添加");
            websockIsEnd = true;
            if (player != null && !player.isStopped()) {
                player.stop();
            }
            presenter.stopVoiceTimeSub();
            presenter.stopCheckOnlineSub();
            pairLayout.setProgressMax(100);
            pairDoing(0);
        }
    }

    @Override
    public void onCheckDeviceNetSuccessByOnce() {
        DebugLog.d("声波结束，接口尝试成功，开始轮询添加");
        pairLayout.setProgressMax(100);
        pairDoing(0);
    }

    @Override
    public void refrePairProgress(int progress) {
        pairDoing(progress);
    }

    @Override
    public void onCheckDeviceNetFailureByOnce() {
        DebugLog.d("add device faild once");
        connectError();
    }

    @Override
    public void onCheckDeviceNetFailure() {
        DebugLog.d("add device faild");
        pairError();
        pairLayout.setVisibility(View.GONE);
        pairFailLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAddDeviceSuccess(List<DeviceModel> deviceModelList) {
        DebugLog.d("add device success");
        presenter.stopCheckNetSub();
        pairSuccess();
        List<DeviceModel> deviceModels = new ArrayList<>();
        if (presenter.GetDeviceList().size() <= 0) {
            presenter.addDeviceList(deviceModelList);
        } else {
            for (int i = 0; i < deviceModelList.size(); i++) {
                DeviceModel deviceModel = deviceModelList.get(i);
                boolean isChange = false;
                for (int j = 0; j < presenter.GetDeviceList().size(); j++) {
                    DeviceModel deviceModel2 = presenter.GetDeviceList().get(j);
                    if (deviceModel2.getSerialNumber().equals(deviceModel.getSerialNumber())) {
                        deviceModel2.setDeviceName(deviceModel.getDeviceName());
                        isChange = true;
                        break;
                    }
                }
                if (!isChange) deviceModels.add(deviceModel);
            }
            presenter.addDeviceList(deviceModels);
        }
        // After the merge, posts a sync request and opens the success screen with the full
        // returned list, not only the new ones.
        RxBusUtil.post("bus_tag_sync_device", "");
        RxBeanListDevice rxBeanListDevice = new RxBeanListDevice();
        rxBeanListDevice.setModelList(deviceModelList);
        presenter.stopTcpClient();
        startActivity(new Intent(this, AddDeviceSuccessActivity.class).
                putExtra("extra_model_list", rxBeanListDevice).
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    private void voicePlaying(int proess) {
        // Shows step 1 as running with the given progress.
        voiceLayout.setVisibility(View.VISIBLE);
        stepLayout1.RefreshView(UpdateStepItemLayout.StepStatu.Doing.ordinal());
        voiceLayout.refreshProgressValue(proess);
    }

    private void connectDoing(int progress) {
        // Marks step 1 done and shows step 2; the duration event starts only at progress 0, which
        // playVoiceEnd passes.
        stepLayout1.RefreshView(UpdateStepItemLayout.StepStatu.Success.ordinal());
        voiceLayout.setVisibility(View.GONE);
        stepLayout2.RefreshView(UpdateStepItemLayout.StepStatu.Doing.ordinal());
        connectLayout.setVisibility(View.VISIBLE);
        connectLayout.setProgressValue(progress);
        if( PrefUtil.getInstance(this).getAddDeviceProduct() == 2 && progress == 0)
        {
            AnalyticsManager.getInstance().onEventStart("connect_second_duration_2");
            umeng_connect_second_start = (int) (System.currentTimeMillis() / 1000);
        }
    }

    private void pairDoing(int progress) {
        // Stops any sound still playing, since pairing can be reached from several events.
        if (player != null && !player.isStopped()) {
            player.stop();
        }
        // At progress 0 step 2 counts as a success: its duration ends and the step-3 duration
        // starts.
        if( PrefUtil.getInstance(this).getAddDeviceProduct() == 2 && progress == 0)
        {
            AnalyticsManager.getInstance().onEvent("connect_net_ratio_2","success",1);
            AnalyticsManager.getInstance().onEventStart("connect_third_duration_2");
            umeng_connect_third_start = (int) (System.currentTimeMillis() / 1000);
            AnalyticsManager.getInstance().onEventEnd("connect_second_duration_2");
            if (umeng_connect_second_start != 0)
                AnalyticsManager.getInstance().onEventEnd("connect_second_duration_2", (int) (System.currentTimeMillis() / 1000) - umeng_connect_second_start);
        }
        stepLayout1.RefreshView(UpdateStepItemLayout.StepStatu.Success.ordinal());
        stepLayout2.RefreshView(UpdateStepItemLayout.StepStatu.Success.ordinal());
        connectLayout.setVisibility(View.GONE);
        stepLayout3.RefreshView(UpdateStepItemLayout.StepStatu.Doing.ordinal());
        pairLayout.setVisibility(View.VISIBLE);
        // Progress below 10 is raised to 10, so 0 shows as 10 while 70 stays 70.
        if (progress < 10) progress = 10;
        pairLayout.refreshProgress(progress);
    }

    private void pairSuccess() {
        // Closes the step-3 duration and marks step 3 done.
        if (PrefUtil.getInstance(this).getAddDeviceProduct() == 2) {
            AnalyticsManager.getInstance().onEvent("connect_pair_ratio_2", "success", 1);
            AnalyticsManager.getInstance().onEventEnd("connect_third_duration_2");
            if (umeng_connect_third_start != 0)
                AnalyticsManager.getInstance().onEventEnd("connect_third_duration_2", (int) (System.currentTimeMillis() / 1000) - umeng_connect_third_start);
        }
        stepLayout3.RefreshView(UpdateStepItemLayout.StepStatu.Success.ordinal());
        pairLayout.progressEnd();
        // connectError and pairError clear the first-add flag, so success is reported as 1 only
        // when no failure was recorded first.
        if (PrefUtil.getInstance(this).getAddDeviceProduct() == 2 && !PrefUtil.getInstance(this).getIsWifiUpdate(false)) {
            if (PrefUtil.getInstance(SensApp.getContext()).getIsFirstAddLightCam(true)) {
                AnalyticsManager.getInstance().onEvent("light_cam_add_first_success_2", "success", 1);
            } else {
                AnalyticsManager.getInstance().onEvent("light_cam_add_first_success_2", "success", 0);
            }
        }
    }

    private void voicePlayError() {
        // Marks step 1 failed and shows the retry/AP panel.
        stepLayout1.RefreshView(UpdateStepItemLayout.StepStatu.Failed.ordinal());
        voiceFailLayout.setVisibility(View.VISIBLE);
        voiceLayout.setVisibility(View.GONE);
    }

    private void connectError() {
        // Reports a failed step 2 and closes its duration event.
        if (PrefUtil.getInstance(this).getAddDeviceProduct() == 2) {
            AnalyticsManager.getInstance().onEvent("connect_net_ratio_2", "success", 0);
            AnalyticsManager.getInstance().onEventEnd("connect_second_duration_2");
            if (umeng_connect_second_start != 0)
                AnalyticsManager.getInstance().onEventEnd("connect_second_duration_2", (int) (System.currentTimeMillis() / 1000) - umeng_connect_second_start);
        }
        stepLayout2.RefreshView(UpdateStepItemLayout.StepStatu.Failed.ordinal());
        connectLayout.setVisibility(View.GONE);
        connectErrorLayout.setVisibility(View.VISIBLE);
        PrefUtil.getInstance(SensApp.getContext()).setIsFirstAddLightCam(false);
    }

    private void pairError() {
        // Reports a failed step 3 and closes its duration event.
        if( PrefUtil.getInstance(this).getAddDeviceProduct() == 2 )
        {
            AnalyticsManager.getInstance().onEvent("connect_pair_ratio_2","success",0);
            AnalyticsManager.getInstance().onEventEnd("connect_third_duration_2");
            if(umeng_connect_third_start != 0 )
                AnalyticsManager.getInstance().onEventEnd("connect_third_duration_2",(int) (System.currentTimeMillis()/1000) - umeng_connect_third_start);
        }
        stepLayout3.RefreshView(UpdateStepItemLayout.StepStatu.Failed.ordinal());
        pairLayout.progressEnd();
        PrefUtil.getInstance(SensApp.getContext()).setIsFirstAddLightCam(false);
        // The code shown is the highest status rank reached, e.g. 14003 after SOFT_RESET, or 0 if
        // no status arrived.
        pairFailLayout.showErrorCode(maxStatu);
        pairFailLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AddLightCamCheckActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void showAccessFineLocation() {
        DebugLog.d("showAccessFineLocation");
        startActivity(new Intent(this, ConfigWifiDeviceActivity.class));
        finish();
    }

    @OnShowRationale({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void showRationaleForAccessFineLocation(PermissionRequest request) {
        DebugLog.d("showRationaleForAccessFineLocation");
        request.proceed();
    }

    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void showDeniedForAccessFineLocation() {
        DebugLog.d("showDeniedForAccessFineLocation");
    }

    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void showNeverAskForAccessFineLocation() {
        DebugLog.d("showNeverAskForAccessFineLocation");
        if (nolocationDialog != null && !nolocationDialog.isShowing()) {
            nolocationDialog.showOneButton(false);
        }
    }

    private void initLocationDialog() {
        // The OK button carries the cancel text; the second button dismisses and opens system
        // location settings.
        locationDialog = new ConfirmDialog(this)
                .setTitle(R.string.please_note)
                .setContent(R.string.location_view_text)
                .setIcon(R.mipmap.dialog_error_icon)
                .setOKText(R.string.cancel)
                .setOK2Text(R.string.location_settings)
                .setOK2Listener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        locationDialog.dismiss();
                        openGpsSettings();
                    }
                });
    }

    private void initNoLocationDialog() {
        // Reuses an existing instance so repeated calls only reset its texts and listener.
        if (nolocationDialog == null) {
            nolocationDialog = new ConfirmDialog(this);
        }
        nolocationDialog.setTitle(R.string.location_permissions_dialog_title);
        nolocationDialog.setIcon(R.mipmap.dialog_error_icon);
        nolocationDialog.setContent(R.string.location_permission_dialog_content);
        nolocationDialog.setOKText(R.string.ok);
        nolocationDialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nolocationDialog.dismiss();
            }
        });
    }

    private boolean isLocationAndEnabled() {
        //Check Location Manager object
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean isNetworkLocationEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean isGpsLocationEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        return isNetworkLocationEnabled && isGpsLocationEnabled;
    }

    private void openGpsSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // NEW_TASK flag as passed with the settings intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void voiceFailRetryClick() {
        PrefUtil.getInstance(SensApp.getContext()).setAddmodeiswifi(false);
        startActivity(new Intent(this, ResetDeviceActivity.class));
    }

    @Override
    public void voiceFailAPClick() {
        PrefUtil.getInstance(SensApp.getContext()).setAddmodeiswifi(true);
        startActivity(new Intent(this, ConfigWifiDeviceActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Subscribe(tags = @Tag("bug_tag_add_device_statu"), thread = EventThread.MAIN_THREAD)
    public void refreshAddStatu(MsgPayload payload) {
        DebugLog.d("add device pair statu ---> " + payload.getStatus());
        presenter.stopVoiceTimeSub();
        presenter.stopCheckOnlineSub();
        presenter.stopTcpClient();
        deviceSN = payload.getSn();
        if (stepLayout3.getStep() == UpdateStepItemLayout.StepStatu.Undo.ordinal()) {
            pairDoing(0);
        }
        refreshPairStatu(payload.getStatus());
    }

    /**
     * Maps each status name to its rank for the ordering check.
     */
    private void initStatuMap() {
        addStatuMap = new HashMap<>();
        addStatuMap.put(ADD_STATU_START, ADD_STATU_NUM_START);
        addStatuMap.put(ADD_STATU_ACCESSED, ADD_STATU_NUM_ACCESSED);
        addStatuMap.put(ADD_STATU_UPGRADE, ADD_STATU_NUM_UPGRADE);
        addStatuMap.put(ADD_STATU_SOFT_RESET, ADD_STATU_NUM_SOFT_RESET);
        addStatuMap.put(ADD_STATU_PAIRED, ADD_STATU_NUM_PAIRED);
        addStatuMap.put(ADD_STATU_INIT, ADD_STATU_NUM_INIT);
        addStatuMap.put(ADD_STATU_FAILED, ADD_STATU_NUM_FAILED);
        addStatuMap.put(ADD_STATU_EXPIRED, ADD_STATU_NUM_EXPIRED);
        addStatuMap.put(ADD_STATU_SUCCESS, ADD_STATU_NUM_SUCCESS);
    }

    /**
     * Applies a status only when its rank exceeds maxStatu; e.g. max PAIRED (14004) then INIT
     * (14005) is applied, while a later ACCESSED (14001) is ignored unless a timeout query is
     * answering.
     */
    private void refreshPairStatu(String statu) {
        if (addStatuMap == null) {
            initStatuMap();
        }
        isRefreshAddStatu = false;
        addStatu = addStatuMap.get(statu);
        // dealAddStatu runs before maxStatu is raised, so its FAIL/EXPIRED branch sees the
        // previous highest stage.
        isRefreshAddStatu = addStatu > maxStatu;
        if (isRefreshAddStatu) {
            dealAddStatu(statu);
            maxStatu = addStatu;
        } else if (isRequestPariStatu) {
            // When a query answer does not advance, reaching PAIRED or INIT counts as added and
            // anything earlier as failed.
            if(maxStatu == ADD_STATU_NUM_INIT || maxStatu == ADD_STATU_NUM_PAIRED) {
                updateAddDevice();
            } else {
                pairError();
            }
        }
    }

    /**
     * Each status logs an event, sets or stops the presenter's pairing timeout and moves the
     * pairing progress; when that timeout fires, addDevicePairTimeOut queries the status.
     */
    private void dealAddStatu(String statu) {
        putPointEvent(statu);
        if (statu.equals(ADD_STATU_SUCCESS)) {
            presenter.stopPairWebTimeOut();
            RxBusUtil.post("bus_tag_sync_device", "");
            pairDoing(100);
            updateAddDevice();
        } else if (statu.equals(ADD_STATU_ACCESSED)) {
            presenter.startPairWebTimeOut(15 * 1000);
        } else if (statu.equals(ADD_STATU_EXPIRED) || statu.equals(ADD_STATU_FAILED)) {
            presenter.stopPairWebTimeOut();
            if(maxStatu == ADD_STATU_NUM_INIT || maxStatu == ADD_STATU_NUM_PAIRED) {
                updateAddDevice();
            } else {
                pairError();
            }
        } else if (statu.equals(ADD_STATU_PAIRED)) {
            RxBusUtil.post("bus_tag_sync_device", "");
            presenter.startPairWebTimeOut(15 * 1000);
            pairDoing(70);
        } else if (statu.equals(ADD_STATU_INIT)) {
            RxBusUtil.post("bus_tag_sync_device", "");
            presenter.startPairWebTimeOut(15 * 1000);
            pairDoing(95);
        } else if (statu.equals(ADD_STATU_SOFT_RESET)) {
            // A soft reset gets 60 seconds before the status query, most stages get 15.
            presenter.startPairWebTimeOut(60 * 1000);
            pairDoing(60);
        } else if (statu.equals(ADD_STATU_START)) {
            presenter.startPairWebTimeOut(15 * 1000);
        } else if (statu.equals(ADD_STATU_UPGRADE)) {
            // An upgrade gets 2 × 150 × 1000 = 300000 ms, i.e. five minutes.
            presenter.startPairWebTimeOut( 2 * 150 * 1000);
            pairDoing(25);
        }
    }

    /**
     * Event name is the status plus "1" for product 1 and "2" for any other, e.g. "PAIRED2".
     */
    private void putPointEvent(String statu) {
        AnalyticsManager.getInstance().onEvent(statu + (PrefUtil.getInstance(this).getAddDeviceProduct() == 1 ? "1" : "2"));
    }

    /**
     * In Wi-Fi-update mode goes straight to the success screen; otherwise sends the saved location
     * and address with deviceSN to the presenter.
     */
    private void updateAddDevice() {
        if(PrefUtil.getInstance(this).getIsWifiUpdate(false)){
            startActivity(new Intent(this, AddDeviceSuccessActivity.class));
        } else {
            UpdateDeviceAddSuccess updateDeviceAddSuccess = new UpdateDeviceAddSuccess("Device", PrefUtil.getInstance(AddLightCamCheckActivity.this).getLocationAddDeviceLatLon(), PrefUtil.getInstance(AddLightCamCheckActivity.this).getLocationAddDeviceAdrress());
            presenter.updateDeviceLocationBySN(deviceSN, updateDeviceAddSuccess);
        }
    }

    @Override
    public void addDevicePairTimeOut() {
        DebugLog.d("request pari statu");
        presenter.pariTimeOutDoRequest(payloadID);
    }

    @Override
    public void responsePariStatu(MsgPayload payload) {
        isRequestPariStatu = true;
        if (payload != null) {
            refreshAddStatu(payload);
        } else {
            pairError();
        }
    }

    @Subscribe(tags = @Tag("bus_tag_save_rule_setting_success_update"), thread = EventThread.MAIN_THREAD)
    public void getWebSocketUpdate(WebSocketPubModel result) {
        DebugLog.d("web update ---> " + result.getStatusType() + ";code ---> " + result.getUpgradeCode());
        presenter.startPairWebTimeOut( 2 * 150 * 1000);
        int code = 0;
        try {
            code = result.getUpgradeCode();
        } catch (Exception e){
            e.printStackTrace();
            return;
        }
        DebugLog.d("updateGrade code:" + code);
        // Maps the upgrade code to pairing progress: 300 gives 50, other codes from 200 give 45,
        // 100–199 give 35, 0–99 give 30, and a negative code changes nothing; e.g. 150 shows 35.
        if (code == 300) {
            pairDoing(50);
        } else if (code >= 200) {
            pairDoing(45);
        } else if (code >= 100) {
            pairDoing(35);
        } else if (code >= 0) {
            pairDoing(30);
        }
    }
}

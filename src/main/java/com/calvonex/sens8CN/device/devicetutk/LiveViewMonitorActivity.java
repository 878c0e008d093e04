/*
 * Plays a camera's live feed on channel 0 with listen, talk, snapshot, siren and quality controls
 * in portrait and landscape layouts. onCreate reads the device, may enable blurring, picks a
 * quality from the network type, builds the layout and calls playSens8, which connects, starts the
 * channel or starts the show depending on the camera's current stage. Camera callbacks forward
 * their results as Messages to handler, and callback switches on their codes to update the status,
 * request the stream and reconnect. The first frame dismisses the progress dialog and enables the
 * controls; without one, FailTimeRunable closes the activity.
 */
package com.calvonex.sens8CN.device.devicetutk;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.analytics.AnalyticsManager;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.device.light.LightAlarmRuleSettingModel;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.UserInfoModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.ui.view.BottomButtonBoard;
import com.calvonex.sens8CN.ui.view.ConfirmDialog;
import com.calvonex.sens8CN.util.AnimationUtils;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.FileUtil;
import com.calvonex.sens8CN.util.NetWorkUtils;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.util.RxBusUtil;
import com.calvonex.sens8CN.util.UtilSens8;
import com.calvonex.sens8CN.wsmanager.WsHelper;
import com.calvonex.sens8CN.wsmanager.WsManager;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.CameraListener;
import com.tutk.IOTC.IMonitor;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MediaCodecListener;
import com.tutk.IOTC.MonitorClickListener;
import com.tutk.IOTC.NewMediaCodecMonitor;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.St_SInfo;
import com.tutk.kalay.DeviceInfo;
import com.tutk.kalay.MyCamera;

import java.io.File;
import java.util.List;
import java.util.Locale;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * The PermissionsDispatcher annotation processor generates
 * LiveViewMonitorActivityPermissionsDispatcher from this class; the speak button and
 * onRequestPermissionsResult call it to gate recordAudio behind RECORD_AUDIO.
 */
@RuntimePermissions
public class LiveViewMonitorActivity extends BaseMvpActivity<LiveView, LivePresenter> implements LiveView, IRegisterIOTCListener, MediaCodecListener, CameraListener, View.OnClickListener {
    public static final String TAG = "tutkLog LiveViewActivity  ";
    // 解析度类的初始化
    public static final int QUALITY_HIGH = 1;
    public static final int QUALITY_MIDDLE = 3;
    public static final int QUALITY_LOW = 5;
    /**
     * Thirty seconds in milliseconds. FailTimeRunable is posted with this delay in onCreate and
     * onRestart and removed by every frame callback, so a feed that delivers no frame for 30 s
     * closes the activity.
     */
    private final int FAIL_TIME = 30 * 1000;
    /**
     * One-second gap placed before audio start and stop calls and before restarting the show after
     * a quality or decoder change.
     */
    private final int LISTEN_SPEAK_DELAY = 1000;
    /**
     * Every AV call in this class targets channel 0; frame-info and channel callbacks for other
     * channels are dropped before reaching handler.
     */
    public static final int DEFAULT_CHANNEL = 0;
    /**
     * Local message codes for handler. callback switches on them in the same space as the session,
     * channel and IO-control numbers the camera reports, so a new local code must not equal any of
     * those or it would be routed to the wrong case.
     */
    private static final int START_CHANNEL_RET = 97;
    private static final int STS_CHANGE_DEBUGINFO = 96;
    private static final int STS_SNAPSHOT_SCANED = 98;
    private static final int STS_CHANGE_CHANNEL_STREAMINFO = 99;
    /**
     * Stays -1 until onCreate picks a level; updateQualityLevel ignores -1 and the level already
     * held. Worked: on Wi-Fi it starts at QUALITY_MIDDLE (3); on any other network, or when opened
     * from the monitor, at QUALITY_LOW (5).
     */
    private int quality_send_level = -1;
    public static final String EXTRA_DEVICE = "extra_device";
    public static final String EXTRA_MONITOR = "extra_monitor";
    /**
     * Carries the fail timer, the delayed show and audio runnables, the closing finish, and the
     * Messages built by the camera callbacks; onDestroy removes all of them in one call.
     */
    private Handler handler = new PushHandler(this);
    /**
     * Obtained from the presenter by UID in onCreate; a null result finishes the activity at once.
     * onDestroy disconnects it and then sets the field to null.
     */
    private MyCamera myCamera = null;
    /**
     * Local descriptor built in onCreate; its View_Account and View_Password fields are what
     * myCamera.start receives in playSens8 and callback.
     */
    private DeviceInfo mDevice = null;
    /**
     * false selects the hard (MediaCodec) monitor. Unavailable and callback codes 80880 and 819
     * set it true, after which show restarts, layout rebuilds and resizing use the soft monitor.
     */
    public boolean isRunSoft = false;
    /**
     * Both monitor views are looked up again on every layout build; only the one matching
     * isRunSoft gets the camera attached and its container made visible.
     */
    private IMonitor mSoftMonitor = null;
    private IMonitor mHardMonitor = null;
    private DeviceModel deviceModel;
    /**
     * When true the activity is forced to landscape at low quality, and back, the back key and the
     * small button finish it instead of returning to portrait.
     */
    private boolean isFromMonitor;
    /**
     * Target of a user snapshot from the cut button. Non-empty while that snapshot is pending;
     * OnSnapshotComplete clears it.
     */
    private String mImgFilePath = "";
    /**
     * Target of the snapshot taken when backing out of a playing feed. OnSnapshotComplete checks
     * mImgFilePath first, so this path is handled only when no user snapshot is pending.
     */
    private String mImAutoFilePath = "";
    /**
     * True from the first frame until pause, and off while a quality change restarts the show. It
     * gates back handling and the re-enabling of speak.
     */
    private boolean mIsPlaying = false;
    /**
     * Audio state set by setListenAndSpeak. It survives onPause and layout rebuilds, which lets
     * playSens8(true) and updateQualityLevel restart the same audio afterwards.
     */
    private boolean mIsSpeaking = false;
    private boolean mIsListening = false;
    /**
     * Counts hard-decoder callbacks that report b true while the decoded width is still 0; a
     * positive width resets it, and passing 5 switches to soft decoding through Unavailable.
     */
    private int checkForHw = 0;
    /**
     * Filled from the bus value in setBuzzerStatus. A value of 1 greys and disables the speak
     * button, and the siren dialog sends 1 - mAlarmFlag to flip it.
     */
    private int mAlarmFlag = 0;// 是否打开蜂鸣器
    private ImageView mQualityImg, mAlarmImg;
    private ConfirmDialog callPhoneDialog;
    private TextView mConnectStatus;
    private ImageView mCutImg;
    private ImageView mListenImg, mSpeakingImg;
    private String mDevUID;
    /**
     * Created on the first quality tap; later taps clear and refill the same board instead of
     * creating another.
     */
    private BottomButtonBoard board;
    /**
     * Read from the logged-in user in onCreate; onCreateOptionsMenu adds the call icon only when
     * it is non-empty.
     */
    private String emergencyPhone;
    //视频模糊处理配置
    private int blurryRadius;
    private int blurrySampling;
    SeekBar radiusSeekbar, samplingSeekbar;
    LinearLayout mosaiceLayout;
    ImageView mosaiceImg;
    /**
     * Parsed from the device's alarm rule JSON in onCreate; when null, or when the camera secret
     * option is off, blurring stays off.
     */
    private LightAlarmRuleSettingModel alarmRuleSettingModel;
    /**
     * Non-null exactly when blurring is on. It gates the mosaic panel, the per-frame
     * presenter.mosicaBitmap calls, saving the blurred frame over snapshots, and the mobile-data
     * toast.
     */
    private BlurryConfigModule blurryConfigModule;
    /**
     * Latest blurred frame handed to RefreshMosicaImg; SaveMosicaBitmap writes it to snapshot
     * paths.
     */
    private Bitmap saveBitmap;
    /**
     * Whole seconds since the epoch when connect was called from a cold session. It stays 0 when
     * no connect was timed, and the duration event is then skipped.
     */
    private int firstFrameStart;

    @Override
    public LivePresenter createPresenter() {
        // The presenter is used in onCreate for getCamera and the blur setters, and later receives
        // every frame bitmap through mosicaBitmap while blurring is on.
        return new LivePresenter(ManagerProvider.providerDeviceManager(), this);
    }

    /**
     * Logs the live_video event and starts the activity with the device only, so isFromMonitor
     * reads its default false.
     */
    public static void launch(Context context, DeviceModel deviceModel) {
        AnalyticsManager.getInstance().onEvent("live_video");
        Intent intent = new Intent();
        intent.setClass(context, LiveViewMonitorActivity.class);
        intent.putExtra(EXTRA_DEVICE, deviceModel);
        context.startActivity(intent);
    }

    /**
     * Same as the two-argument launch but also passes isFromMonitor; true locks the activity to
     * landscape at low quality.
     */
    public static void launch(Context context, DeviceModel deviceModel, boolean isFromMonitor) {
        AnalyticsManager.getInstance().onEvent("live_video");
        Intent intent = new Intent();
        intent.setClass(context, LiveViewMonitorActivity.class);
        intent.putExtra(EXTRA_DEVICE, deviceModel);
        intent.putExtra(EXTRA_MONITOR, isFromMonitor);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry the device model, since it and its Dss are used directly on the
        // following lines.
        deviceModel = (DeviceModel) getIntent().getSerializableExtra(EXTRA_DEVICE);
        isFromMonitor = getIntent().getBooleanExtra(EXTRA_MONITOR, false);
        Gson gson = new Gson();
        // Gson builds the rule model from the alarm rule string; the null check below keeps
        // blurring off when no model results.
        alarmRuleSettingModel = gson.fromJson(deviceModel.getDss().getAlarmRuleSetting(), new TypeToken<LightAlarmRuleSettingModel>() {
        }.getType());
        if (null != alarmRuleSettingModel && alarmRuleSettingModel.IsOpneCameraSecret()){
            // cameraVagueType 1 picks the low blur preset and any other value the high one. The
            // preset seeds the presenter: radius as is, sampling scaled to a degree, e.g. sampling
            // 50 becomes 0.5.
            blurryConfigModule=alarmRuleSettingModel.cameraVagueType()==1?new BlurryConfigModule(BlurryConfigModule.BlurryQuality.low)
                    :new BlurryConfigModule(BlurryConfigModule.BlurryQuality.high);
            blurryRadius=blurryConfigModule.getRadiu();
            blurrySampling=blurryConfigModule.getSampling();
            presenter.setRadius(blurryRadius);
            presenter.setDegree(blurrySampling/100F);
            t("已开启视频模糊处理，若需要关闭模糊请前往设置—隐私设置修改。");
        }

        UserInfoModel userInfoModel = ManagerProvider.providerAccountManager().getLoginUserInfo();
        if (userInfoModel != null) {
            emergencyPhone = userInfoModel.getEmergencyPhone();
        }

        // A null camera ends the activity before any view is built, so the rest of the class
        // treats myCamera as set until onDestroy clears it.
        mDevUID = deviceModel.getDeviceUUID();
        myCamera = presenter.getCamera(mDevUID);
        if (null == myCamera) {
            finish();
            return;
        }
        // The descriptor takes the device name, UID, header token and serial number; its account
        // and password fields are passed whenever channel 0 is started.
        mDevice = new DeviceInfo(1L, "9fc2cf36-ab69-4b30-b218-ae233a529f30", deviceModel.getDeviceName(), mDevUID, PrefUtil.getInstance(SensApp.getContext()).getHeaderToken(), deviceModel.getSerialNumber(), "", 3, 0, null, 141, 0);
        // The dialog stays up until the first frame callback dismisses it. The fail timer is
        // posted after playSens8, so a connection that never yields a frame ends the activity
        // after 30 s.
        showProgressDialog(R.string.creating_chanel, false);
        playSens8(false);
        handler.postDelayed(FailTimeRunable, FAIL_TIME);
        // Wi-Fi gives QUALITY_MIDDLE; any other network gives QUALITY_LOW. On 4G the
        // no_wifi_phone_network toast is shown unless blurring is on, where the blur notice has
        // already been toasted.
        if (!NetWorkUtils.isWifi(this)) {
            if (NetWorkUtils.is4GConnected(this)){
                if(blurryConfigModule==null) {
                    Toast.makeText(this, getResources().getString(R.string.no_wifi_phone_network), Toast.LENGTH_SHORT).show();
                }
                quality_send_level = QUALITY_LOW;
            }else{
                quality_send_level = QUALITY_LOW;
            }
        } else {
            quality_send_level = QUALITY_MIDDLE;
        }
        // The layout must exist before setButtonsEnabled and getBuzzerByServer below, because both
        // work on views that the setup methods look up.
        Configuration configuration = getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setupViewLandscape(isRunSoft);
        } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setupViewPortrait(isRunSoft);
        }
        // Requesting landscape changes orientation; when that arrives through
        // onConfigurationChanged, the landscape layout is built there.
        if (isFromMonitor) {
            quality_send_level = QUALITY_LOW;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        // Controls start disabled; the first frame callback enables them through a posted
        // runnable.
        setButtonsEnabled(false);
        // setBuzzerStatus subscribes to bus_tag_buzzer; until a value arrives there, mAlarmFlag
        // stays 0 and the siren shows off.
        getBuzzerByServer();
    }

    /**
     * Sets enabled state and matching artwork for speak, listen and cut. Landscape uses bottom_*
     * mipmaps with four variants each for listen and speak (enabled or grey, on or off); portrait
     * uses drawables when enabled and one grey image each when disabled. After enabling, speak is
     * forced grey and disabled again while mAlarmFlag is 1, so enabling never re-offers speak with
     * the siren on.
     */
    private void setButtonsEnabled(boolean isEnabled) {
        Configuration configuration = getResources().getConfiguration();
        mSpeakingImg.setEnabled(isEnabled);
        mListenImg.setEnabled(isEnabled);
        mCutImg.setEnabled(isEnabled);
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mListenImg.setBackgroundResource(isEnabled ?
                    (mIsListening ? R.mipmap.bottom_listen : R.mipmap.bottom_listen_not) :
                    (mIsListening ? R.mipmap.bottom_listen_gray : R.mipmap.bottom_listen_gray_not));
            mSpeakingImg.setBackgroundResource(isEnabled ?
                    (mIsSpeaking ? R.mipmap.bottom_speak : R.mipmap.bottom_speak_not) :
                    (mIsSpeaking ? R.mipmap.bottom_speak_gray : R.mipmap.bottom_speak_gray_not));
            mCutImg.setBackgroundResource(isEnabled ? R.mipmap.bottom_cut : R.mipmap.bottom_cut_no);
        } else {
            mSpeakingImg.setBackgroundResource(isEnabled ?
                    (mIsSpeaking ? R.drawable.speak : R.drawable.speak_gray) : R.mipmap.gray_speak_no);
            mListenImg.setBackgroundResource(isEnabled ?
                    (mIsListening ? R.drawable.listen : R.drawable.listen_gray) : R.mipmap.gray_sound_no);
            mCutImg.setBackgroundResource(isEnabled ? R.mipmap.bottom_cut : R.mipmap.bottom_cut_no);
        }
        if (isEnabled && mAlarmFlag == 1) {
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mSpeakingImg.setBackgroundResource(R.mipmap.bottom_speak_gray_not);
            } else {
                mSpeakingImg.setBackgroundResource(R.mipmap.gray_speak_no);
            }
            mSpeakingImg.setEnabled(false);
        }
    }


    /**
     * Advances the camera one stage from where it is: no session means connect and start
     * first-frame timing; a session without channel 0 means start the channel; both mean request
     * quality and start the show. Later stages continue in callback, where code 2 with both up
     * sends the stream request and starts the show. isPlay is true only from onRestart, which
     * restarts listening or speaking one second after the show.
     */
    private void playSens8(boolean isPlay) {
        // Registered on every call because onPause unregisters; from here the receive, ret and
        // debug callbacks below reach this activity.
        myCamera.registerIOTCListener(this);
        if (!myCamera.isSessionConnected()) {
            DebugLog.d(TAG + "isSessionConnected false");
            AnalyticsManager.getInstance().onEventStart("live_first_frame");
            // Stored in whole seconds; the first frame or onDestroy subtracts it from the current
            // time to report the elapsed seconds.
            firstFrameStart= (int) (System.currentTimeMillis()/1000);
            myCamera.connect(mDevUID);
        } else {
            DebugLog.d(TAG + "isSessionConnected true");
            if (!myCamera.isChannelConnected(DEFAULT_CHANNEL)) {
                DebugLog.d(TAG + "isChannelConnected false");
                myCamera.start(DEFAULT_CHANNEL, mDevice.View_Account, mDevice.View_Password);
            } else {
                DebugLog.d(TAG + "isChannelConnected true");
                myCamera.commandSetStreamReq(DEFAULT_CHANNEL, (byte) quality_send_level);
                myCamera.startShow(DEFAULT_CHANNEL, true, isRunSoft, false);
                if (isPlay) {
                    if (mIsListening) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                myCamera.startListening(DEFAULT_CHANNEL, true);
                            }
                        }, LISTEN_SPEAK_DELAY);
                    }
                    if (mIsSpeaking) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                myCamera.startSpeaking(DEFAULT_CHANNEL);
                            }
                        }, LISTEN_SPEAK_DELAY);
                    }
                }
            }
        }
    }

    private void initAudioFormat() {
        if (mDevice.AudioFormat != myCamera.getAudioInputCodecId(DEFAULT_CHANNEL)) {
            myCamera.setAudioInputCodecId(DEFAULT_CHANNEL, mDevice.AudioFormat);
        }
    }

    /**
     * Sets the resources' locale to Locale.CHINA before the landscape layout is inflated;
     * updateConfiguration applies it to these Resources, so later string lookups in this activity
     * resolve with it too.
     */
    private void refreshChinaLocal() {
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        configuration.locale = Locale.CHINA;
        resources.updateConfiguration(configuration, dm);
    }

    /**
     * Resets the sliders to radius 20 and sampling 10 on every layout build and wires them to the
     * presenter. Progress is set while the default max of 100 holds, and the radius bar is then
     * capped at 25. The listeners are attached after setProgress, so these starting positions are
     * not sent; the presenter keeps onCreate's preset values until a slider moves.
     */
    private void initSeekBar() {
        //初始化视频模糊配置
        blurryRadius=20;
        radiusSeekbar.setProgress(blurryRadius);
        blurrySampling=10;
        samplingSeekbar.setProgress(blurrySampling);
        radiusSeekbar.setMax(25);
        samplingSeekbar.setMax(100);
        radiusSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                DebugLog.d("radiu seek bar ---> "+progress);
                // Radius reaches the presenter as the raw progress, 0 to 25.
                presenter.setRadius(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        samplingSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The field never holds 0, and the presenter receives it / 100, so 0 gives 0.01
                // and 100 gives 1.0.
                blurrySampling=progress==0?1:progress;
                DebugLog.d("blurry seek bar ---> "+progress);
                presenter.setDegree(blurrySampling/100F);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * 设置竖屏参数
     */
    private void setupViewPortrait(boolean useGLSurface) {
        //加载监控界面
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Inflating replaces every view, so each view field below is looked up again and its
        // listener re-attached; onConfigurationChanged and Unavailable rely on this to rebuild.
        setContentView(R.layout.activity_live_portrait);

        // Each build registers this activity for bus_tag_buzzer and bug_tag_pb_terminate;
        // Unavailable unregisters before calling a build.
        RxBusUtil.register(this);
        mToolbar.setVisibility(View.VISIBLE);
        mToolbar.post(new Runnable() {
            @Override
            public void run() {
                mToolbar.setTitle(deviceModel.getDeviceName());
            }
        });
        // Slider and mosaic views come from the new layout; the mosaic panel is shown only while
        // blurring is on.
        initSeekBar();
        if (blurryConfigModule!=null){
            mosaiceLayout.setVisibility(View.VISIBLE);
        }else{
            mosaiceLayout.setVisibility(View.GONE);
        }
        // useGLSurface receives isRunSoft. false shows the hard monitor and makes this activity
        // its MediaCodec listener; true shows the soft one. The other container is INVISIBLE
        // rather than GONE, so it keeps its layout space.
        mSoftMonitor = findViewById(R.id.softmonitorportrait);
        mHardMonitor = findViewById(R.id.hardmonitorportrait);
        if (!useGLSurface) {
            findViewById(R.id.soft_layout_portrait).setVisibility(View.INVISIBLE);
            findViewById(R.id.hard_layout_portrait).setVisibility(View.VISIBLE);
            mHardMonitor.setMediaCodecListener(this);
            mHardMonitor.setMaxZoom(10);
            mHardMonitor.enableDither(myCamera.mEnableDither);
            mHardMonitor.setMonitorBackgroundColor(Color.WHITE);
            mHardMonitor.attachCamera(myCamera, DEFAULT_CHANNEL);
            mHardMonitor.cleanFrameQueue();
        } else {
            findViewById(R.id.soft_layout_portrait).setVisibility(View.VISIBLE);
            findViewById(R.id.hard_layout_portrait).setVisibility(View.INVISIBLE);
            mSoftMonitor.setMaxZoom(10);
            mSoftMonitor.enableDither(myCamera.mEnableDither);
            mSoftMonitor.setMonitorBackgroundColor(Color.WHITE);
            mSoftMonitor.attachCamera(myCamera, DEFAULT_CHANNEL);
        }
        // The enlarge button requests landscape through onClick.
        findViewById(R.id.big_protrait).setOnClickListener(this);
        //找到界面上的链接状态标题显示
        mConnectStatus = findViewById(R.id.connect_status);
        // The status text is set here only when session and channel are already up; otherwise
        // callback updates it as result codes arrive.
        if (myCamera.isSessionConnected() && myCamera.isChannelConnected(DEFAULT_CHANNEL)) {
            mConnectStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.connected), null, null, null);
            mConnectStatus.setText(R.string.camera_connection_state_connected);
        }
        mQualityImg = findViewById(R.id.quality_portrait);
        // Shows the badge for the level held now, so a rebuild keeps the current quality.
        updateQualityImg();
        // The menu is rebuilt on each tap; each choice dismisses the board and goes through
        // updateQualityLevel, which ignores the level already in use.
        findViewById(R.id.quality_portrait).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (board == null) {
                    board = new BottomButtonBoard(LiveViewMonitorActivity.this, getWindow().getDecorView());
                } else {
                    board.clearView();
                }
                board.add(getString(R.string.txt_high), 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        board.dismiss();
                        updateQualityLevel(QUALITY_HIGH);
                    }
                });
                board.add(getString(R.string.txt_medium), 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        board.dismiss();
                        updateQualityLevel(QUALITY_MIDDLE);
                    }
                });
                board.add(getString(R.string.txt_low), 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        board.dismiss();
                        updateQualityLevel(QUALITY_LOW);
                    }
                });
                board.show();
            }
        });
        findViewById(R.id.photo_portrait).setOnClickListener(this);
        mCutImg = findViewById(R.id.cut_portrait);
        mCutImg.setOnClickListener(this);
        mListenImg = findViewById(R.id.listen_portrait);
        mSpeakingImg = findViewById(R.id.speak_portrait);
        // Listen and speak artwork reflects flags carried over from before the rebuild.
        mListenImg.setBackgroundResource(mIsListening ? R.drawable.listen : R.drawable.listen_gray);
        mSpeakingImg.setBackgroundResource(mIsSpeaking ? R.drawable.speak : R.drawable.speak_gray);
        findViewById(R.id.listen_portrait).setOnClickListener(this);
        findViewById(R.id.speak_portrait).setOnClickListener(this);
        mAlarmImg = findViewById(R.id.alarm_portrait);
        mAlarmImg.setOnClickListener(this);
        // Reapplies the known siren state to the new views by passing mAlarmFlag as a string; with
        // the siren on this also greys and disables speak.
        setBuzzerStatus(String.valueOf(mAlarmFlag));
        // While speaking, the siren button takes its disabled look, matching onClick, which
        // ignores siren taps during speech.
        if (mIsSpeaking) {
            mAlarmImg.setBackgroundResource(R.mipmap.gray_alarm_no);
        }
    }


    /**
     * 设置横屏参数
     */
    private void setupViewLandscape(boolean useGLSurface) {
        // Only the landscape path switches the locale, and it does so before inflating the layout.
        refreshChinaLocal();
        //加载监控界面
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_live_land);
        RxBusUtil.register(this);
        mToolbar.setVisibility(View.GONE);
        initSeekBar();
        if (blurryConfigModule!=null){
            mosaiceLayout.setVisibility(View.VISIBLE);
        }else{
            mosaiceLayout.setVisibility(View.GONE);
        }
        // small_land returns to portrait, or finishes when opened from the monitor.
        findViewById(R.id.small_land).setOnClickListener(this);
        mQualityImg = findViewById(R.id.quality_land);
        updateQualityImg();
        findViewById(R.id.quality_land).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (board == null) {
                    board = new BottomButtonBoard(LiveViewMonitorActivity.this, getWindow().getDecorView());
                } else {
                    board.clearView();
                }

                board.add(getString(R.string.txt_high), 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        board.dismiss();
                        updateQualityLevel(QUALITY_HIGH);
                    }
                });
                board.add(getString(R.string.txt_medium), 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        board.dismiss();
                        updateQualityLevel(QUALITY_MIDDLE);
                    }
                });
                board.add(getString(R.string.txt_low), 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        board.dismiss();
                        updateQualityLevel(QUALITY_LOW);
                    }
                });
                board.show();
            }
        });
        mSoftMonitor = findViewById(R.id.soft_monitor_land);
        mHardMonitor = findViewById(R.id.hard_monitor_land);
        if (!useGLSurface) {
            findViewById(R.id.soft_layout_land).setVisibility(View.INVISIBLE);
            findViewById(R.id.hard_layout_land).setVisibility(View.VISIBLE);
            mHardMonitor.setMediaCodecListener(this);
            mHardMonitor.setMaxZoom(10);
            mHardMonitor.setMonitorBackgroundColor(Color.WHITE);
            mHardMonitor.enableDither(myCamera.mEnableDither);
            mHardMonitor.attachCamera(myCamera, DEFAULT_CHANNEL);
            mHardMonitor.cleanFrameQueue();
            // Tapping the video toggles the bottom control bar with a 250 ms show or hide
            // animation; a bar in GONE state, or a layout without it, is left alone.
            mHardMonitor.SetOnMonitorClickListener(new MonitorClickListener() {
                @Override
                public void OnClick() {
                    ConstraintLayout layout = (ConstraintLayout) findViewById(R.id.bottom_layout);
                    if (layout != null) {
                        if (layout.getVisibility() == View.INVISIBLE) {
                            AnimationUtils.showAndHiddenAnimation(layout, AnimationUtils.AnimationState.STATE_SHOW, 250);
                        } else if (layout.getVisibility() == View.VISIBLE) {
                            AnimationUtils.showAndHiddenAnimation(layout, AnimationUtils.AnimationState.STATE_HIDDEN, 250);
                        }
                    }
                }
            });
        } else {
            findViewById(R.id.soft_layout_land).setVisibility(View.VISIBLE);
            findViewById(R.id.hard_layout_land).setVisibility(View.INVISIBLE);
            mSoftMonitor.setMaxZoom(10);
            mSoftMonitor.enableDither(myCamera.mEnableDither);
            mSoftMonitor.setMonitorBackgroundColor(Color.WHITE);
            mSoftMonitor.attachCamera(myCamera, DEFAULT_CHANNEL);
            mSoftMonitor.SetOnMonitorClickListener(new MonitorClickListener() {
                @Override
                public void OnClick() {
                    ConstraintLayout layout = (ConstraintLayout) findViewById(R.id.bottom_layout);
                    if (layout != null) {
                        if (layout.getVisibility() == View.INVISIBLE) {
                            AnimationUtils.showAndHiddenAnimation(layout, AnimationUtils.AnimationState.STATE_SHOW, 250);
                        } else if (layout.getVisibility() == View.VISIBLE) {
                            AnimationUtils.showAndHiddenAnimation(layout, AnimationUtils.AnimationState.STATE_HIDDEN, 250);
                        }
                    }
                }
            });
        }
        // The mosaic image gets the same bar toggle as the monitors, when the layout has one.
        if (mosaiceImg!=null) {
            mosaiceImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConstraintLayout layout = (ConstraintLayout) findViewById(R.id.bottom_layout);
                    if (layout != null) {
                        if (layout.getVisibility() == View.INVISIBLE) {
                            AnimationUtils.showAndHiddenAnimation(layout, AnimationUtils.AnimationState.STATE_SHOW, 250);
                        } else if (layout.getVisibility() == View.VISIBLE) {
                            AnimationUtils.showAndHiddenAnimation(layout, AnimationUtils.AnimationState.STATE_HIDDEN, 250);
                        }
                    }
                }
            });
        }
        findViewById(R.id.photo_land).setOnClickListener(this);
        mCutImg = findViewById(R.id.cut_land);
        mCutImg.setOnClickListener(this);
        mListenImg = findViewById(R.id.listen_land);
        mSpeakingImg = findViewById(R.id.speak_land);
        mListenImg.setBackgroundResource(mIsListening ? R.mipmap.bottom_listen : R.mipmap.bottom_listen_not);
        mSpeakingImg.setBackgroundResource(mIsSpeaking ? R.mipmap.bottom_speak : R.mipmap.bottom_speak_not);
        findViewById(R.id.listen_land).setOnClickListener(this);
        findViewById(R.id.speak_land).setOnClickListener(this);
        mAlarmImg = findViewById(R.id.alarm_land);
        mAlarmImg.setOnClickListener(this);
        setBuzzerStatus(String.valueOf(mAlarmFlag));
        // Same disabled siren look as portrait, using the landscape artwork.
        if (mIsSpeaking) {
            mAlarmImg.setBackgroundResource(R.mipmap.bottom_alarm_no);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Both monitors are detached from the old layout first, because setup attaches the camera
        // to the newly inflated monitors.
        super.onConfigurationChanged(newConfig);
        // 解注册之前的通道
        if (mSoftMonitor != null) {
            mSoftMonitor.deattachCamera();
        }
        if (mHardMonitor != null) {
            mHardMonitor.deattachCamera();
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setupViewLandscape(isRunSoft);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setupViewPortrait(isRunSoft);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Skipped while isAudioRequest is set: the RECORD_AUDIO permission dialog pauses the
        // activity, and stopping here would cut the feed under it. Otherwise audio and the show
        // stop and the listener is removed while the session stays open; onRestart resumes through
        // playSens8(true), which uses the kept mIsListening and mIsSpeaking.
        if (!isAudioRequest) {
            if (null != myCamera) {
                mIsPlaying = false;
                if (mIsSpeaking) {
                    myCamera.stopSpeaking(DEFAULT_CHANNEL);
                }
                if (mIsListening) {
                    myCamera.stopListening(DEFAULT_CHANNEL);
                }
                myCamera.stopShow(DEFAULT_CHANNEL);
                myCamera.unregisterIOTCListener(this);
            }
        }
    }

    @Override
    protected void onRestart() {
        // Repeats onCreate's start sequence: progress dialog, playSens8(true) so audio comes back
        // too, controls disabled until the next frame, and a fresh fail timer.
        super.onRestart();
        // 关闭视频时需要操作的界面,回来的时候需要重新设置如下参数
        showProgressDialog(R.string.creating_chanel, false);
        playSens8(true);
        setButtonsEnabled(false);
        handler.postDelayed(FailTimeRunable, FAIL_TIME);
    }

    private void stopSens8() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBusUtil.unRegister(this);
        if (handler != null) {
            // Clears the fail timer and any pending delayed show, audio or finish runnables before
            // the camera is released below.
            handler.removeCallbacksAndMessages(null);
        }
        if (myCamera != null) {
            myCamera.disconnect();
        }
        if (board != null && board.isShowing()) {
            board.dismiss();
        }
        // A destroy before any frame closes the first-frame timing event; with a timed connect the
        // elapsed seconds go too, e.g. connect at 1000 s and destroy at 1012 s reports 12.
        if (!mIsPlaying) {
            AnalyticsManager.getInstance().onEventEnd("live_first_frame");
            if (firstFrameStart!=0){
                AnalyticsManager.getInstance().onEventEnd("live_first_frame",(int) (System.currentTimeMillis()/1000)-firstFrameStart);
            }
        }
        // Listeners are cleared and the camera detached from both monitors so they hold no
        // references to this activity or the camera after destroy.
        if (null != mHardMonitor) {
            // 取消自己的监听
            mHardMonitor.setMediaCodecListener(null);
            mHardMonitor.SetOnMonitorClickListener(null);
            // 解注册之前的通道
            mHardMonitor.deattachCamera();
            mHardMonitor = null;
        }
        if (null != mSoftMonitor) {
            mSoftMonitor.setMediaCodecListener(null);
            mSoftMonitor.SetOnMonitorClickListener(null);
            // 解注册之前的通道
            mSoftMonitor.deattachCamera();
            mSoftMonitor = null;
        }
        if (null != myCamera) {
            myCamera.SetCameraListener(null);
            myCamera = null;
        }
        DebugLog.d("timeinterval == ondestrory" + System.currentTimeMillis());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // From the monitor the key finishes; in landscape it requests portrait and consumes the
        // key; in portrait it falls through to the default handling, which leads to onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isFromMonitor) {
                stopSens8();
                finish();
                return true;
            } else {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        if (isFromMonitor) {
            stopSens8();
            finish();
            return;
        }
        // When nothing is playing the activity finishes here, and no snapshot is requested.
        if (!mIsPlaying) {
            super.onBackPressed();
            return;
        }
        // While playing, backing out first takes a snapshot into the device's home snapshot
        // folder. OnSnapshotComplete then posts its path on bus_tag_camera_snap and finishes; the
        // five-second runnable finishes anyway if no completion arrives.
        if (myCamera != null) {
            showProgressDialog(R.string.closeing_chanel, false);
            mImAutoFilePath = FileUtil.getSnapshotFilePathForhome(SensApp.getContext(), myCamera.getUID());
            myCamera.SetCameraListener(this);
            myCamera.setSnapshot(SensApp.getContext(), DEFAULT_CHANNEL, mImAutoFilePath);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 5 * 1000);
        }
    }

    /**
     * Requests the siren state through WsManager with a request id built from the user id;
     * setBuzzerStatus is the bus subscriber that takes a value back.
     */
    public void getBuzzerByServer() {
        String seqId = UtilSens8.getAppRequestId(deviceModel.getUserId());
        WsManager.start(SensApp.getContext()).sendMessage(WsHelper.getBuzzer(seqId, deviceModel));
    }

    @Subscribe(
            tags = {
                    @Tag("bus_tag_buzzer")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void setBuzzerStatus(String result) {
        mAlarmFlag = Integer.parseInt(result);
        Configuration configuration = getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mAlarmImg.setBackgroundResource(mAlarmFlag == 0 ? R.mipmap.bottom_alarm_not : R.mipmap.bottom_alarm);
        } else {
            mAlarmImg.setBackgroundResource(mAlarmFlag == 0 ? R.drawable.alarm_gray : R.drawable.alarm);
        }
        if (mAlarmFlag == 1) {
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mSpeakingImg.setBackgroundResource(R.mipmap.bottom_speak_gray_not);
            } else {
                mSpeakingImg.setBackgroundResource(R.mipmap.gray_speak_no);
            }
            mSpeakingImg.setEnabled(false);
        } else {
            if (mIsPlaying && !mIsSpeaking) {
                if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    mSpeakingImg.setBackgroundResource(R.mipmap.bottom_speak_not);
                } else {
                    mSpeakingImg.setBackgroundResource(R.drawable.speak_gray);
                }
                mSpeakingImg.setEnabled(true);
            }
        }
    }

    /**
     * 播放流畅度改变
     */
    private void updateQualityLevel(final int level) {
        if (level == -1) {
            return;
        }
        if (quality_send_level == level) {
            return;
        }
        quality_send_level = level;
        if (mVideoWidth != 0) {
            if (myCamera != null) {
                myCamera.commandSetStreamReq(DEFAULT_CHANNEL, (byte) level);
                // Called from a click, so runOnUiThread runs this at once and the stop happens
                // before the monitor is detached below.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mIsPlaying = false;
                        if (mIsSpeaking) {
                            myCamera.stopSpeaking(DEFAULT_CHANNEL);
                        }
                        if (mIsListening) {
                            myCamera.stopListening(DEFAULT_CHANNEL);
                        }
                        myCamera.stopShow(DEFAULT_CHANNEL);
                    }
                });
                if (isRunSoft) {
                    if (mSoftMonitor != null) {
                        mSoftMonitor.deattachCamera();
                    }
                } else {
                    if (mHardMonitor != null) {
                        mHardMonitor.deattachCamera();
                    }
                }
            }
            // Runs one second after the stop. It sets mIsPlaying itself because no progress dialog
            // is shown here, so the frame callbacks will not set it.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    myCamera.startShow(DEFAULT_CHANNEL, true, isRunSoft, false);
                    mIsPlaying = true;
                    if (isRunSoft) {
                        if (mSoftMonitor != null) {
                            mSoftMonitor.attachCamera(myCamera, DEFAULT_CHANNEL);
                        }
                    } else {
                        if (mHardMonitor != null) {
                            mHardMonitor.attachCamera(myCamera, DEFAULT_CHANNEL);
                        }
                    }
                    if (mIsListening) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                myCamera.startListening(DEFAULT_CHANNEL, true);
                            }
                        }, LISTEN_SPEAK_DELAY);
                    }
                    if (mIsSpeaking) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                myCamera.startSpeaking(DEFAULT_CHANNEL);
                            }
                        }, LISTEN_SPEAK_DELAY);
                    }
                }
            }, LISTEN_SPEAK_DELAY);
        }
    }

    /**
     * 播放质量切换
     */
    private void updateQualityImg() {
        // A level outside the three constants leaves the badge as it is.
        switch (quality_send_level) {
            case QUALITY_HIGH:
                mQualityImg.setBackgroundResource(R.mipmap.quality_1080);
                break;
            case QUALITY_MIDDLE:
                mQualityImg.setBackgroundResource(R.mipmap.quality_720);
                break;
            case QUALITY_LOW:
                mQualityImg.setBackgroundResource(R.mipmap.quality_480);
                break;
            default:
                break;
        }
    }

    /**
     * 设置对讲和喊话开关
     */
    private void setListenAndSpeak(boolean listen, boolean speak) {
        mIsListening = listen;
        mIsSpeaking = speak;
        DebugLog.d(TAG + "setListenAndSpeak  listen = " + listen + "----speak = " + speak);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mListenImg.setBackgroundResource(listen ? R.mipmap.bottom_listen : R.mipmap.bottom_listen_not);
            mSpeakingImg.setBackgroundResource(speak ? R.mipmap.bottom_speak : R.mipmap.bottom_speak_not);
        } else {
            mListenImg.setBackgroundResource(listen ? R.drawable.listen : R.drawable.listen_gray);
            mSpeakingImg.setBackgroundResource(speak ? R.drawable.speak : R.drawable.speak_gray);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listen) {
                    myCamera.stopSpeaking(DEFAULT_CHANNEL);
                    myCamera.startListening(DEFAULT_CHANNEL, true);
                } else if (speak) {
                    myCamera.stopListening(DEFAULT_CHANNEL);
                    myCamera.stopSpeaking(DEFAULT_CHANNEL);
                    myCamera.startSpeaking(DEFAULT_CHANNEL);
                } else {
                    myCamera.stopSpeaking(DEFAULT_CHANNEL);
                    myCamera.stopListening(DEFAULT_CHANNEL);
                }
            }
        }, LISTEN_SPEAK_DELAY);
    }

    /**
     * 改变图像分辨率时使用
     */
    enum FrameMode {
        PORTRAIT, LANDSCAPE_ROW_MAJOR, LANDSCAPE_COL_MAJOR
    }

    /**
     * Written by reScaleMonitor from the screen shape and the soft view's width.
     */
    private FrameMode mFrameMode = FrameMode.PORTRAIT;
    /**
     * Last decoded frame size, 0 until a sized frame arrives; updateQualityLevel restarts the
     * stream only once the width is non-zero.
     */
    private int mVideoWidth;
    private int mVideoHeight;

    /**
     * Returns early until both sizes are known, and resizes only on the soft path. A screen taller
     * than wide counts as portrait: full width, height capped at the measured portrait container,
     * e.g. 1080x1920 with a 600 px container and an 800 px view gives height 600. Otherwise the
     * view fills the screen, and mFrameMode records only whether it had been wider. Params are
     * edited in place, then applied on the UI thread.
     */
    private void reScaleMonitor() {
        if (mVideoHeight == 0 || mVideoWidth == 0)
            return;
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        int screenHeight = size.y;
        if (isRunSoft) {
            // The soft monitor must be a TextureView for this cast.
            final TextureView textureView = (TextureView) mSoftMonitor;
            if (textureView == null)
                return;

            if (screenHeight >= screenWidth) {
                //竖屏
                mFrameMode = FrameMode.PORTRAIT;
                LinearLayout monitorLayout = (LinearLayout) findViewById(R.id.hard_layout_portrait);
                if (monitorLayout == null)
                    return;

                textureView.getLayoutParams().width = screenWidth;
                int hardlayoutHeight = findViewById(R.id.hard_layout_portrait).getMeasuredHeight();
                if (hardlayoutHeight < textureView.getLayoutParams().height) {
                    textureView.getLayoutParams().height = hardlayoutHeight;
                }
            } else {
                //横屏
                if (textureView.getLayoutParams().width > screenWidth) {
                    mFrameMode = FrameMode.LANDSCAPE_COL_MAJOR;
                    textureView.getLayoutParams().width = screenWidth;
                    textureView.getLayoutParams().height = screenHeight;
                } else {
                    mFrameMode = FrameMode.LANDSCAPE_ROW_MAJOR;
                    textureView.getLayoutParams().width = screenWidth;
                    textureView.getLayoutParams().height = screenHeight;
                }
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    textureView.setLayoutParams(textureView.getLayoutParams());
                }
            });
        }
    }

    /**
     * The bug_tag_pb_terminate event is handled as a back press, so a playing feed still takes its
     * closing snapshot before finishing.
     */
    @Subscribe(
            tags = {@Tag("bug_tag_pb_terminate")},
            thread = EventThread.MAIN_THREAD
    )
    public void teiminate(String terminate) {
        onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.small_land:
                if (isFromMonitor) {
                    stopSens8();
                    finish();
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }
                break;
            case R.id.big_protrait:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                break;
            case R.id.photo_land:
            // Both photo buttons open the system gallery.
            case R.id.photo_portrait:
                toGallery();
                break;
            case R.id.listen_portrait:
            case R.id.listen_land:
                // The stand_too_close tip shows once per activity for listening and once for
                // speaking, tracked by isListened and isSpeaked.
                if(!isListened){
                    isListened=true;
                    t(getResources().getString(R.string.stand_too_close));
                }
                AnalyticsManager.getInstance().onEvent("audio_listen");
                UtilSens8.limitButtonClickForAwhile(mListenImg);
                setListenAndSpeak(!mIsListening, false);
                Configuration configuration = getResources().getConfiguration();
                // Listen taps always leave mIsSpeaking false, so the siren button returns to its
                // off-state look unless the siren is on, in which case speak stays grey.
                if (mAlarmFlag == 1) {
                    if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        mSpeakingImg.setBackgroundResource(R.mipmap.bottom_speak_gray_not);
                    } else {
                        mSpeakingImg.setBackgroundResource(R.mipmap.gray_speak_no);
                    }
                } else {
                    if (mIsSpeaking) {
                        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            mAlarmImg.setBackgroundResource(R.mipmap.bottom_alarm_no);
                        } else {
                            mAlarmImg.setBackgroundResource(R.mipmap.gray_alarm_no);
                        }
                    } else {
                        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            mAlarmImg.setBackgroundResource(R.mipmap.bottom_alarm_not);
                        } else {
                            mAlarmImg.setBackgroundResource(R.drawable.alarm_gray);
                        }
                    }
                }
                break;
            case R.id.speak_portrait:
            case R.id.speak_land:
                // Speaking is refused while the siren is on. isAudioRequest is set before the
                // check so the pause caused by the permission dialog leaves the stream running;
                // the dispatcher calls recordAudio when granted, or a denial handler, each of
                // which clears it.
                if (mAlarmFlag == 1) {
                    return;
                }
                AnalyticsManager.getInstance().onEvent("audio_speak");
                isAudioRequest = true;
                LiveViewMonitorActivityPermissionsDispatcher.recordAudioWithPermissionCheck(this);
                break;
            case R.id.cut_portrait:
            case R.id.cut_land:
                // A user snapshot goes to the shared snapshot path; an empty path skips the
                // request. The result arrives in OnSnapshotComplete.
                mImgFilePath = FileUtil.getSnapshotFilePath();
                if (null != myCamera && !TextUtils.isEmpty(mImgFilePath)) {
                    myCamera.SetCameraListener(this);
                    myCamera.setSnapshot(SensApp.getContext(), DEFAULT_CHANNEL, mImgFilePath);
                }
                break;
            case R.id.alarm_portrait:
            case R.id.alarm_land:
                // Siren taps are ignored while speaking. The OK button, labelled no, only
                // dismisses; OK2, labelled yes, sends 1 - mAlarmFlag, e.g. 0 becomes 1. mAlarmFlag
                // itself changes only when setBuzzerStatus receives a value.
                if (mIsSpeaking) {
                    return;
                }
                UtilSens8.limitButtonClickForAwhile(mAlarmImg);
                final ConfirmDialog confirmDialog = new ConfirmDialog(this);
                confirmDialog.setIcon(R.mipmap.dialog_error_icon).setTitle(R.string.please_note).setContent(mAlarmFlag == 0 ? R.string.sound_siren : R.string.mute_siren);
                confirmDialog.setOKText(R.string.no);
                confirmDialog.setOKListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.setOK2Text(R.string.yes);
                confirmDialog.setOK2Listener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();
                        String seqId = UtilSens8.getAppRequestId(deviceModel.getUserId());
                        WsManager.start(SensApp.getContext()).sendMessage(WsHelper.setBuzzer(seqId, deviceModel, 1 - mAlarmFlag));
                    }
                });
                confirmDialog.showTwoButton(false);
                break;
            default:
                break;
        }
    }

    /**
     * True only from a speak tap until the permission outcome; onPause checks it.
     */
    private boolean isAudioRequest = false;

    /**
     * Runs once RECORD_AUDIO is granted, directly or after the dialog. It toggles speaking with
     * listening off, then gives the siren button its disabled look while speaking and its off look
     * otherwise.
     */
    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    void recordAudio() {
        if(!isSpeaked){
            isSpeaked=true;
            t(getResources().getString(R.string.stand_too_close));
        }
        isAudioRequest = false;
        UtilSens8.limitButtonClickForAwhile(mSpeakingImg);
        setListenAndSpeak(false, !mIsSpeaking);
        Configuration configuration = getResources().getConfiguration();
        if (mIsSpeaking) {
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mAlarmImg.setBackgroundResource(R.mipmap.bottom_alarm_no);
            } else {
                mAlarmImg.setBackgroundResource(R.mipmap.gray_alarm_no);
            }
        } else {
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mAlarmImg.setBackgroundResource(R.mipmap.bottom_alarm_not);
            } else {
                mAlarmImg.setBackgroundResource(R.drawable.alarm_gray);
            }
        }
    }

    @OnPermissionDenied(Manifest.permission.RECORD_AUDIO)
    void showDeniedForCamera() {
        isAudioRequest = false;
    }

    @OnNeverAskAgain(Manifest.permission.RECORD_AUDIO)
    void showNeverAskForCamera() {
        isAudioRequest = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the generated dispatcher, which calls recordAudio or one of the two
        // denial handlers.
        LiveViewMonitorActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void receiveFrameData(Camera camera, int avChannel, int width, int height, boolean b) {
        DebugLog.d(TAG + "==== receiveFrameData==== mVideoWidth = " + mVideoWidth);
        handler.removeCallbacks(FailTimeRunable);
        if (!mIsPlaying && isProgressDialogShowing()) {
            AnalyticsManager.getInstance().onEventEnd("live_first_frame");
            if (firstFrameStart!=0){
                AnalyticsManager.getInstance().onEventEnd("live_first_frame",(int) (System.currentTimeMillis()/1000)-firstFrameStart);
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    DebugLog.d(TAG + "==== receiveFrameData==== dissProgressDialog = ");
                    mIsPlaying = true;
                    setButtonsEnabled(true);
                    dissProgressDialog();
                }
            });
        }
        if (myCamera == camera && avChannel == DEFAULT_CHANNEL) {
            mVideoWidth = width;
            mVideoHeight = height;
            reScaleMonitor();
        }

        if (blurryConfigModule!=null&&((NewMediaCodecMonitor)mSoftMonitor).getBitmap() != null) {
            presenter.mosicaBitmap(((NewMediaCodecMonitor)mSoftMonitor).getBitmap());
        }
    }

    @Override
    public void RefreshMosicaImg(Bitmap bitmap) {
        saveBitmap=bitmap;
        mosaiceImg.setImageBitmap(bitmap);
    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int i, byte[] bytes, int i1, int i2, byte[] bytes1, boolean b, int i3) {
        handler.removeCallbacks(FailTimeRunable);
        if (!mIsPlaying && isProgressDialogShowing()) {
            AnalyticsManager.getInstance().onEventEnd("live_first_frame");
            if (firstFrameStart!=0){
                AnalyticsManager.getInstance().onEventEnd("live_first_frame",(int) (System.currentTimeMillis()/1000)-firstFrameStart);
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    DebugLog.d(TAG + "==== receiveFrameData==== dissProgressDialog = ");
                    mIsPlaying = true;
                    setButtonsEnabled(true);
                    dissProgressDialog();
                }
            });
        }
        DebugLog.i(TAG + "==== receiveFrameDataForMediaCodec ==== mVideoWidth = " + mVideoWidth + " b =  " + b);
        // Only a monitor whose class is exactly NewMediaCodecMonitor, not a subclass, is sized,
        // blurred or checked here.
        if (mHardMonitor != null && mHardMonitor.getClass().equals(com.tutk.IOTC.NewMediaCodecMonitor.class)) {

            if (mVideoWidth != ((NewMediaCodecMonitor) mHardMonitor).getVideoWidth() || mVideoHeight != ((NewMediaCodecMonitor) mHardMonitor).getVideoHeight()) {
                mVideoWidth = ((NewMediaCodecMonitor) mHardMonitor).getVideoWidth();
                mVideoHeight = ((NewMediaCodecMonitor) mHardMonitor).getVideoHeight();
                reScaleMonitor();
            }
            if (blurryConfigModule!=null&& ((NewMediaCodecMonitor) mHardMonitor).getBitmap() != null) {
                presenter.mosicaBitmap(((NewMediaCodecMonitor) mHardMonitor).getBitmap());
            }
            if (b && mVideoWidth == 0) {
                checkForHw = checkForHw + 1;
            } else if (mVideoWidth > 0) {
                checkForHw = 0;
            }

            if (checkForHw > 5) {
                checkForHw = 0;
                DebugLog.i(TAG + "==== receiveFrameDataForMediaCodec ==== mVideoWidth =    Unavailable");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Unavailable();
                    }
                });
            }
        }
    }

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int incompleteFrameRate, int onlineNm, int frameCount) {
        DebugLog.d(TAG + "receiveFrameInfo");
        if (myCamera == camera && avChannel == DEFAULT_CHANNEL) {
            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", avChannel);
            Message msg = handler.obtainMessage();
            msg.what = STS_CHANGE_CHANNEL_STREAMINFO;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
        DebugLog.d(TAG + "receiveSessionInfo");
        if (myCamera == camera) {
            Bundle bundle = new Bundle();
            Message msg = handler.obtainMessage();
            msg.what = resultCode;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
        DebugLog.d(TAG + "receiveChannelInfo");
        if (camera == myCamera && avChannel == DEFAULT_CHANNEL) {
            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", avChannel);
            Message msg = handler.obtainMessage();
            msg.what = resultCode;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int infoNumber, byte[] b) {
        DebugLog.d(TAG + "receiveIOCtrlData");
        if (myCamera == camera) {
            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", avChannel);
            bundle.putByteArray("data", b);
            Message msg = handler.obtainMessage();
            msg.what = infoNumber;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void retStartChannel(Camera camera, int avChannel, int ret) {
        DebugLog.d(TAG + "retStartChannel");
        if (myCamera == camera) {
            Bundle bundle = new Bundle();
            bundle.putInt("ret", ret);
            Message msg = handler.obtainMessage();
            msg.what = START_CHANNEL_RET;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void retStartListen(Camera camera, int i, Boolean aBoolean) {
        DebugLog.d(TAG + "retStartListen");
    }

    @Override
    public void debugSessionInfo(Camera camera, int i) {
        DebugLog.d(TAG + "debugSessionInfo" + "-------i = ----" + i);
        if (myCamera == camera) {
            Message msg = handler.obtainMessage();
            msg.what = STS_CHANGE_DEBUGINFO;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void debugChannelInfo(Camera camera, int i, int i1) {
        DebugLog.d(TAG + "debugChannelInfo");
        if (myCamera == camera) {
            Message msg = handler.obtainMessage();
            msg.what = STS_CHANGE_DEBUGINFO;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void debugIOCtrlData(Camera camera, int i, int i1, int i2, byte[] bytes) {
        DebugLog.d(TAG + "debugIOCtrlData");
        if (myCamera == camera) {
            Message msg = handler.obtainMessage();
            msg.what = STS_CHANGE_DEBUGINFO;
            handler.sendMessage(msg);
        }
    }

    /**
     * Lets the connection-mode analytics event go out once per activity.
     */
    private boolean modePlay = false;
    /**
     * Track whether the stand_too_close tip has been shown for speaking and for listening.
     */
    private boolean isSpeaked = false;
    private boolean isListened = false;

    @Override
    public void callback(Message msg) {
        super.callback(msg);
        Bundle bundle = msg.getData();
        int avChannel = bundle.getInt("avChannel");
        byte[] data = bundle.getByteArray("data");
        bundle.getInt("ret", -1);
        St_SInfo stsinfo = new St_SInfo();
        DebugLog.d(TAG + " callback " + msg.what);
        switch (msg.what) {
            // With session and channel 0 both up, the status shows connected, quality is requested
            // and the show starts; with only the session up, channel 0 is started and its result
            // comes back through this switch.
            case 2:
                if (myCamera.isSessionConnected() && avChannel == DEFAULT_CHANNEL && myCamera.isChannelConnected(DEFAULT_CHANNEL)) {
                    if (mConnectStatus != null) {
                        mConnectStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.connected), null, null, null);
                        mConnectStatus.setText(R.string.camera_connection_state_connected);
                    }
                    DebugLog.d(TAG + " callback channel ok" + msg.what);
                    myCamera.commandSetStreamReq(0, (byte) quality_send_level);
                    myCamera.startShow(DEFAULT_CHANNEL, true, isRunSoft, false);
                    if (isRunSoft) {
                        mSoftMonitor.attachCamera(myCamera, DEFAULT_CHANNEL);
                    }
                    if (isRunSoft) {
                        mSoftMonitor.attachCamera(myCamera, DEFAULT_CHANNEL);
                    }
                } else {
                    if (myCamera.isSessionConnected()) {
                        DebugLog.d(TAG + " callback channel not ok" + msg.what);
                        myCamera.start(0, mDevice.View_Account, mDevice.View_Password);
                    }
                }
                break;
            // Shows the connecting status.
            case 1:
                if (mConnectStatus != null) {
                    mConnectStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.connecting), null, null, null);
                    mConnectStatus.setText(R.string.camera_connection_state_connecting);
                }
                break;
            // These codes mark the feed disconnected and reconnect at once with the same UID.
            case 8:
            case 3:
            case 4:
            case 5:
            case 6:
                if (mConnectStatus != null) {
                    mConnectStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.disconnected), null, null, null);
                    mConnectStatus.setText(R.string.camera_connection_state_disconnected);
                }
                myCamera.disconnect();
                myCamera.connect(mDevUID);
                break;
            case STS_SNAPSHOT_SCANED:
                t(getResources().getString(R.string.tips_snapshot_ok));
                break;
            // The payload must hold at least four bytes; they are read as a little-endian int, and
            // only a result of 0 updates the badge to quality_send_level, e.g. bytes 00 00 00 00
            // give 0.
            case 801:
                byte[] rv = new byte[4];
                System.arraycopy(data, 0, rv, 0, 4);
                int code = Packet.byteArrayToInt_Little(rv);
                DebugLog.d(TAG + " callback quality" + " ret = " + code);
                if (code == 0) {
                    updateQualityImg();
                }
                break;
            case 803:
                break;
            case 811:
                break;
            case 883:
                break;
            case 1089:
                break;
            case 1091:
                break;
            // Reads the session's mode into stsinfo and, once per activity, logs 0, 1 and 2 as the
            // P2P, relay and LAN events and any other value as none.
            case STS_CHANGE_CHANNEL_STREAMINFO:
                IOTCAPIs.IOTC_Session_Check(myCamera.getMSID(), stsinfo);
                if (!modePlay) {
                    modePlay = true;
                    switch (stsinfo.Mode) {
                        case 0:
                            AnalyticsManager.getInstance().onEvent("Live_P2P");
                            break;
                        case 1:
                            AnalyticsManager.getInstance().onEvent("Live_Relay");
                            break;
                        case 2:
                            AnalyticsManager.getInstance().onEvent("Live_Lan");
                            break;
                        default:
                            AnalyticsManager.getInstance().onEvent("Live_None");
                            break;
                    }
                }
                DebugLog.d(TAG + "live mode = " + stsinfo.Mode);
                break;
            // Both codes switch to soft decoding and run playSens8 again from the camera's current
            // stage.
            case 80880:
                isRunSoft = true;
                playSens8(false);
                break;
            case 819:
                isRunSoft = true;
                playSens8(false);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!TextUtils.isEmpty(emergencyPhone)) {
            MenuItem menuItem = menu.add("");
            menuItem.setIcon(R.mipmap.emergency_phone_icon);
            MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    private void initCallPhoneDialog() {
        callPhoneDialog = new ConfirmDialog(this);
        callPhoneDialog.setContent(getString(R.string.connect_call_content) + emergencyPhone);
        callPhoneDialog.setTitle(R.string.tip);
        callPhoneDialog.setIcon(R.mipmap.dialog_success_icon);
        callPhoneDialog.setOKText(R.string.cancel);
        callPhoneDialog.setOK2Text(R.string.call);
        callPhoneDialog.setOK2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhoneDialog.dismiss();
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call, so it needs no call permission; the URI is tel:+ followed by the stored
                // number.
                Intent intentCall = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+" + emergencyPhone));
                intentCall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentCall);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any selected item opens the call dialog, which is built on first use and reused
        // afterwards.
        if (callPhoneDialog == null) {
            initCallPhoneDialog();
        }
        callPhoneDialog.showTwoButton(false);
        return super.onOptionsItemSelected(item);
    }

    /**
     * 硬解不可用时切换到软解并重建界面
     */
    @Override
    public void Unavailable() {
        DebugLog.d(TAG + "Unavailable");
        // Runs once: later calls return as soon as soft decoding is on. Both monitors are
        // detached, the show stops, and one second later it restarts soft and the layout for the
        // current orientation is rebuilt.
        if (isRunSoft) {
            return;
        }
        isRunSoft = true;
        if (mSoftMonitor != null) {
            mSoftMonitor.deattachCamera();
        }
        if (mHardMonitor != null) {
            mHardMonitor.deattachCamera();
        }
        Configuration configuration = getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A null camera, after onDestroy, skips the restart and the rebuild.
                    if (myCamera != null) {
                        myCamera.stopShow(DEFAULT_CHANNEL);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                myCamera.startShow(DEFAULT_CHANNEL, true, isRunSoft, false);
                                // The rebuild registers on the bus again.
                                RxBusUtil.unRegister(LiveViewMonitorActivity.this);
                                setupViewPortrait(isRunSoft);
                            }
                        }, LISTEN_SPEAK_DELAY);
                    }
                }
            });
        } else if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (myCamera != null) {
                        myCamera.stopShow(DEFAULT_CHANNEL);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                myCamera.startShow(DEFAULT_CHANNEL, true, isRunSoft, false);
                                // The rebuild registers on the bus again.
                                RxBusUtil.unRegister(LiveViewMonitorActivity.this);
                                setupViewLandscape(isRunSoft);
                            }
                        }, LISTEN_SPEAK_DELAY);
                    }
                }
            });
        }
    }

    @Override
    public void monitorIsReady() {
        DebugLog.d(TAG + "monitorIsReady");
    }

    @Override
    public void zoomSurface(float scale) {
        DebugLog.d(TAG + "zoomSurface");
    }

    @Override
    public void OnSnapshotComplete() {
        DebugLog.d(TAG + "OnSnapshotComplete");
        if (!TextUtils.isEmpty(mImgFilePath)) {
            File photoFile = new File(mImgFilePath);
            if (!photoFile.exists()) {
                mImgFilePath = "";
                return;
            }
            if (blurryConfigModule != null) {
                // With blurring on, the last blurred frame is written to the same path, so the
                // file reflects what the viewer saw.
                SaveMosicaBitmap(mImgFilePath);
            }
            scanPhoto(SensApp.getContext(), mImgFilePath);
            // The success toast is raised through message STS_SNAPSHOT_SCANED, matched in callback.
            Message msg = handler.obtainMessage();
            msg.what = STS_SNAPSHOT_SCANED;
            handler.sendMessage(msg);
            mImgFilePath = "";
        } else if (!TextUtils.isEmpty(mImAutoFilePath)) {
            // The folder and the new path go to FileUtil.delAllFileExcept, so the file just
            // written is the one kept.
            String delDUID = FileUtil.getSnapshotFilePathForhomeDir(this, myCamera.getUID());
            if (!TextUtils.isEmpty(delDUID)) {
                FileUtil.delAllFileExcept(delDUID, mImAutoFilePath);
            }
            if (blurryConfigModule != null) {
                SaveMosicaBitmap(mImAutoFilePath);
            }
            RxBusUtil.post("bus_tag_camera_snap", mImAutoFilePath);
            mImAutoFilePath = "";
            dissProgressDialog();
            finish();
        }
    }

    private void SaveMosicaBitmap(String savePath){
        // Skips when no blurred frame has arrived or the frame has zero width or height.
        if (saveBitmap!=null&&saveBitmap.getWidth()>0&&saveBitmap.getHeight()>0) {
            FileUtil.saveBitmap(savePath,saveBitmap);
        }
    }

    private void scanPhoto(Context ctx, String imgFileName) {
        // ACTION_MEDIA_SCANNER_SCAN_FILE asks the media scanner to index the new file so gallery
        // apps list it.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(imgFileName);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        ctx.sendBroadcast(mediaScanIntent);
    }

    /**
     * 打开手机系统的图库
     */
    private void toGallery() {
        // makeMainSelectorActivity targets any app in the gallery category. With none installed it
        // returns silently, and a failed start only prints the stack trace.
        Intent gallery = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_GALLERY);
        gallery.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        List<ResolveInfo> infos = getPackageManager().queryIntentActivities(gallery, 0);
        if (infos.size() == 0) {
            return;
        }
        try {
            startActivity(gallery);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放页面无法建立连接的时候,处理界面显示问题
     */
    private Runnable FailTimeRunable = new Runnable() {
        @Override
        public void run() {
            // Posted in onCreate and onRestart and removed by every frame callback; when it fires,
            // the activity logs Live_fail and closes.
            Toast.makeText(LiveViewMonitorActivity.this, R.string.connection_failed, Toast.LENGTH_SHORT).show();
            AnalyticsManager.getInstance().onEvent("Live_fail");
            finish();
        }
    };
}

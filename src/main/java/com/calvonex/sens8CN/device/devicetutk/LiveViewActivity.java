/*
 * Shows one camera's live video through the IOTC camera library and gives controls for listening,
 * talking, the siren, snapshots and stream quality. onCreate reads the device from the intent,
 * reuses or builds a camera, picks a quality from the network type and builds the portrait or
 * landscape layout, which attaches a hardware or software monitor; then playSens8 connects. The
 * camera listener methods forward events as Messages through handler, and callback reacts to those
 * codes, starting the stream once the channel is connected. The first decoded frame cancels a 30 s
 * failure timer, enables the buttons and closes the progress dialog. mIsListening, mIsSpeaking,
 * mAlarmFlag and isRunSoft are shared state that every layout rebuild reads to redraw icons and
 * pick the monitor.
 */
package com.calvonex.sens8CN.device.devicetutk;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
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
import android.view.MotionEvent;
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
 * The PermissionsDispatcher annotation processor uses this to generate
 * LiveViewActivityPermissionsDispatcher, which speakAction and onRequestPermissionsResult call to
 * gate recordAudio behind the RECORD_AUDIO permission.
 */
@RuntimePermissions
public class LiveViewActivity extends BaseMvpActivity<LiveView, LivePresenter>
        implements LiveView, IRegisterIOTCListener, MediaCodecListener
        , CameraListener, View.OnClickListener, View.OnTouchListener, View.OnLongClickListener {
    /**
     * Prefix for every DebugLog message in this class, so the stream's log lines can be filtered
     * together.
     */
    public static final String TAG = "tutkLog LiveViewActivity  ";
    /**
     * onCreate reads a Serializable DeviceModel under this key and dereferences it without a null
     * check, so every start must supply it; launch does.
     */
    public static final String EXTRA_DEVICE = "extra_device";
    /**
     * When true, onCreate forces low quality and sensor landscape, and back or the shrink button
     * finish at once without the exit snapshot. launch never sets it, so it reads as false there.
     */
    public static final String EXTRA_MONITOR = "extra_monitor";

    /**
     * 30000 ms. FailTimeRunable is posted with this delay in onCreate and onRestart and removed by
     * each frame callback, so it fires only if no frame arrives within 30 s of being armed.
     */
    private final int FAIL_TIME = 30 * 1000;

    private DeviceModel deviceModel;
    /**
     * Copied from EXTRA_MONITOR once in onCreate and only read afterwards.
     */
    private boolean isFromMonitor;
    /**
     * Listening state saved by recordAudio when talking starts, so that stopping the talk restores
     * it; e.g. listening on, talk starts and saves true, talk ends and listening comes back on.
     */
    private boolean lastIsListened;

    private String emergencyPhone;
    private ConfirmDialog callPhoneDialog;
    /**
     * Reused from the presenter when it already holds a camera for this UID, otherwise built from
     * the DeviceModel; onDestroy disconnects it and sets it to null.
     */
    private MyCamera myCamera = null;

    /**
     * Device UID, used for the presenter lookup, connect and reconnect.
     */
    private String mDevUID;
    /**
     * Of this record the class reads only View_Account and View_Password, which are passed to
     * myCamera.start when the channel has to be opened, and AudioFormat.
     */
    private DeviceInfo mDevice = null;
    /**
     * false selects the hardware monitor. Unavailable and callback codes 819 and 80880 set it to
     * true; this class never sets it back to false, so the switch to the software monitor is one
     * way.
     */
    public boolean isRunSoft = false;
    /**
     * Looked up again on every layout build; only the one matching isRunSoft is attached to the
     * camera and its layout shown.
     */
    private IMonitor mSoftMonitor = null;
    /**
     * Gets this activity as MediaCodecListener when used, so its frames arrive in
     * receiveFrameDataForMediaCodec.
     */
    private IMonitor mHardMonitor = null;

    /**
     * Connection label; callback updates it only when it is not null.
     */
    private TextView mConnectStatus;
    /**
     * Stream quality icon, redrawn by updateQualityImg from quality_send_level.
     */
    private ImageView mQualityImg;
    /**
     * Snapshot button, disabled by setButtonsEnabled until the first frame arrives.
     */
    private ImageView mCutImg;
    /**
     * Listen toggle; its icon is redrawn from mIsListening on each layout build and by
     * setListenAndSpeak.
     */
    private ImageView mListenImg;
    /**
     * Talk button; disabled whenever mAlarmFlag is 1.
     */
    private ImageView mSpeakingImg;
    /**
     * Siren button; greyed while talking and ignored in onClick while mIsSpeaking is true.
     */
    private ImageView mAlarmImg;
    static final public int DEFAULT_CHANNEL = 0;//目前只用了channel=0做快照图和实时流的请求

    /**
     * These three values are sent as a byte in commandSetStreamReq; updateQualityImg maps 1 to the
     * 1080 icon, 3 to 720 and 5 to 480.
     */
    static final public int QUALITY_HIGH = 1;
    static final public int QUALITY_MIDDLE = 3;
    static final public int QUALITY_LOW = 5;
    /**
     * Quality picker, built on first use and reused, with its rows cleared on each open; onDestroy
     * dismisses it if it is still showing.
     */
    private BottomButtonBoard board;

    //快照的路径
    private String mImgFilePath = "";
    //退出时的快照路径
    private String mImAutoFilePath = "";

    //视频宽高
    private int mVideoWidth;
    /**
     * Both stay 0 until a frame reports a size. reScaleMonitor returns early while either is 0,
     * and updateQualityLevel only stores a new level while the width is 0.
     */
    private int mVideoHeight;

    //判断是否正在播放
    private boolean mIsPlaying;

    /**
     * Set only by setListenAndSpeak; onPause stops talking but keeps this flag, so playSens8(true)
     * can start it again after a restart.
     */
    private boolean mIsSpeaking = false;

    /**
     * Set only by setListenAndSpeak; onPause and quality changes keep the flag so listening can be
     * resumed afterwards.
     */
    private boolean mIsListening = false;
    /**
     * Counts hardware frame callbacks that report b true while no width is known yet; any callback
     * with a positive width resets it, and more than 5 switches to the software monitor.
     */
    private int checkForHw = 0;

    private int mAlarmFlag = 0;//0表示没开启，1表示开启了告警

    /**
     * Carries the listener messages, the failure timer and the delayed listen, talk, restart and
     * finish runnables; onDestroy clears all of them with removeCallbacksAndMessages(null).
     */
    private Handler handler = new PushHandler(this);

    /**
     * Makes the connection mode analytics event fire at most once per activity instance.
     */
    private boolean modePlay = false;

    /**
     * reScaleMonitor picks one of these from the screen shape when it resizes the software
     * monitor.
     */
    enum FrameMode {PORTRAIT, LANDSCAPE_ROW_MAJOR, LANDSCAPE_COL_MAJOR}

    ;
    /**
     * Starts as PORTRAIT and is changed only by reScaleMonitor.
     */
    private FrameMode mFrameMode = FrameMode.PORTRAIT;

    /**
     * -1 until onCreate picks a level from the network type. playSens8 and callback send it before
     * every startShow, and updateQualityLevel ignores -1 or a repeat of the current level.
     */
    private int quality_send_level = -1;

    /**
     * Last blurred frame from RefreshMosicaImg; SaveMosicaBitmap writes it over a finished
     * snapshot file when blur is on.
     */
    Bitmap saveBitmap;

    //模糊处理后的图片
    ImageView mosaiceImg;

    /**
     * Blur overlay area, visible only when blurryConfigModule is set.
     */
    LinearLayout mosaiceLayout;

    /**
     * Blur radius control, range 0 to 25 once initSeekBar runs.
     */
    SeekBar radiusSeekbar;

    /**
     * Sampling control, range 0 to 100, read as a percentage.
     */
    SeekBar samplingSeekbar;

    /**
     * Talk hint, present only in the portrait layout; the landscape build sets it to null so
     * recordAudio skips it.
     */
    TextView longPressText;

    /**
     * Non-null only when the alarm rule setting has camera privacy on; every blur step in this
     * class checks it, so null means frames are shown and saved unblurred.
     */
    BlurryConfigModule blurryConfigModule;

    /**
     * Seeded from blurryConfigModule in onCreate, then reset to 20 by initSeekBar.
     */
    int blurryRadius;

    /**
     * Percent value; divided by 100 to give the presenter's degree.
     */
    int blurrySampling;

    /**
     * Parsed from the device's alarm rule JSON; null leaves blur off.
     */
    LightAlarmRuleSettingModel alarmRuleSettingModel;

    /**
     * Order matters: the intent data, blur settings and camera come first, then the quality and
     * layout, and only then connect and the timer, because the layout attaches the monitor the
     * stream is shown in.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceModel = (DeviceModel) this.getIntent().getSerializableExtra(EXTRA_DEVICE);
        isFromMonitor = this.getIntent().getBooleanExtra(EXTRA_MONITOR, false);

        // Gson returns null for an empty or null JSON string, which the next check treats as blur
        // off.
        alarmRuleSettingModel = new Gson().fromJson(deviceModel.getDss().getAlarmRuleSetting(),
                new TypeToken<LightAlarmRuleSettingModel>() {
                }.getType());

        if (null != alarmRuleSettingModel && alarmRuleSettingModel.IsOpneCameraSecret()) {
            // cameraVagueType 1 selects the low blur preset; any other value selects high.
            blurryConfigModule = alarmRuleSettingModel.cameraVagueType() == 1 ?
                    new BlurryConfigModule(BlurryConfigModule.BlurryQuality.low) :
                    new BlurryConfigModule(BlurryConfigModule.BlurryQuality.high);
            blurryRadius = blurryConfigModule.getRadiu();
            blurrySampling = blurryConfigModule.getSampling();
            presenter.setRadius(blurryRadius);
            // The sampling percent becomes a fraction; e.g. a sampling of 10 gives degree 0.1.
            presenter.setDegree((float) blurrySampling / 100f);
            // Tells the user that blur is on and where in the settings it can be turned off.
            t("已开启视频模糊处理，若需要关闭模糊请前往设置—隐私设置修改。");
        }

        // The emergency number, when present, adds the call icon in onCreateOptionsMenu.
        UserInfoModel userInfoModel = ManagerProvider.providerAccountManager().getLoginUserInfo();
        if (userInfoModel != null) {
            emergencyPhone = userInfoModel.getEmergencyPhone();
        }

        mDevUID = deviceModel.getDeviceUUID();

        // Reusing the presenter's camera keeps an existing session, so playSens8 may skip connect
        // and start showing at once.
        myCamera = presenter.getCamera(mDevUID);
        if (myCamera == null) {
            myCamera = new MyCamera(deviceModel.getDeviceName(),
                    deviceModel.getDeviceUUID(), String.valueOf(deviceModel.getUserId()),
                    deviceModel.getDevicePWD(), deviceModel.getSerialNumber());
            if (myCamera == null) {
                //error
                finish();
                return;
            }
        }
        // Built from fixed values plus the device name, UID, stored header token and serial
        // number.
        mDevice = new DeviceInfo(1, "9fc2cf36-ab69-4b30-b218-ae233a529f30",
                deviceModel.getDeviceName(), mDevUID,
                PrefUtil.getInstance(SensApp.getContext()).getHeaderToken(),
                deviceModel.getSerialNumber(), "", 3, 0, null, 0x8d, 0);

        // Not cancelable; it stays until the first frame callback dismisses it or the 30 s timer
        // finishes the activity.
        showProgressDialog(R.string.creating_chanel, false);

        // Wi-Fi uses the middle level (720 icon); any other network uses low. The mobile-data
        // warning is skipped when blur is on, because blur already showed a message.
        if (!NetWorkUtils.isWifi(this)) {
            if (NetWorkUtils.is4GConnected(this)) {
                if (blurryConfigModule == null) {
                    Toast.makeText(this, getResources().getString(R.string.no_wifi_phone_network), Toast.LENGTH_SHORT).show();
                }
                quality_send_level = QUALITY_LOW;
            } else
                quality_send_level = QUALITY_LOW;

        } else
            quality_send_level = QUALITY_MIDDLE;

        // Builds the layout for the orientation at creation. Any other orientation value builds
        // nothing, and the later view lookups assume one was built.
        Configuration configuration = getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setupViewLandscape(isRunSoft);
        } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setupViewPortrait(isRunSoft);
        }

        // Opened from the monitor view, the stream always starts low and in landscape; the
        // requested rotation happens after the layout above was built.
        if (isFromMonitor) {
            quality_send_level = QUALITY_LOW;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        // Connecting starts once the quality and layout are chosen. The monitors are attached in
        // setupView*, and the stream is shown only when the channel reports connected or is
        // already connected.
        playSens8(false);
        //定时器 如果超过30s没有回调视频帧，则返回失败
        handler.postDelayed(FailTimeRunable, FAIL_TIME);

        // Talk, listen and snapshot stay disabled until the first frame, so no audio or snapshot
        // call reaches a channel that is not showing.
        setButtonsEnabled(false);

        // Requests the siren state; setBuzzerStatus, subscribed to bus_tag_buzzer, applies the
        // state it receives.
        getBuzzerByServer();

    }


    /**
     * Applies enabled or disabled icons to the talk, listen and snapshot buttons for the current
     * orientation, keeping each on/off look from mIsListening and mIsSpeaking. With the siren on,
     * talk stays disabled even when enable is true; e.g. enable true with mAlarmFlag 1 leaves talk
     * grey and disabled.
     */
    private void setButtonsEnabled(boolean enable) {
        Configuration configuration = getResources().getConfiguration();

        mSpeakingImg.setEnabled(enable);
        mListenImg.setEnabled(enable);
        mCutImg.setEnabled(enable);

        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mListenImg.setBackgroundResource(enable ? (mIsListening ? R.mipmap.bottom_listen : R.mipmap.bottom_listen_not) : (mIsListening ? R.mipmap.bottom_listen_gray : R.mipmap.bottom_listen_gray_not));
            mSpeakingImg.setBackgroundResource(enable ? (mIsSpeaking ? R.mipmap.bottom_speak : R.mipmap.bottom_speak_not) : (mIsSpeaking ? R.mipmap.bottom_speak_gray : R.mipmap.bottom_speak_gray_not));
            mCutImg.setBackgroundResource(enable ? R.mipmap.bottom_cut : R.mipmap.bottom_cut_no);
        } else {
            mSpeakingImg.setBackgroundResource(enable ? (mIsSpeaking ? R.drawable.speak_new : R.drawable.speak_gray) : R.mipmap.gray_speak_no);
            mListenImg.setBackgroundResource(enable ? (mIsListening ? R.drawable.listen : R.drawable.listen_gray) : R.mipmap.gray_sound_no);
            mCutImg.setBackgroundResource(enable ? R.mipmap.bottom_cut : R.mipmap.bottom_cut_no);
        }

        if (enable && mAlarmFlag == 1) {
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
                mSpeakingImg.setBackgroundResource(R.mipmap.bottom_speak_gray_not);
            else
                mSpeakingImg.setBackgroundResource(R.mipmap.gray_speak_no);
            mSpeakingImg.setEnabled(false);
        }
    }

    /**
     * Three paths. Session down: connect, and callback carries on when status messages arrive.
     * Session and channel up: send the quality and start showing. Session up but channel down:
     * open the channel, and callback case 2 starts the show. isReStart is true only from
     * onRestart.
     */
    private void playSens8(boolean isReStart) {
        // Registered on every call because onPause unregisters it; without this a restart would
        // get no status or frame callbacks.
        myCamera.registerIOTCListener(this);

        //开播
        if (!myCamera.isSessionConnected()) {
            // session disconnect
            DebugLog.d(TAG + "isSessionConnected false");
            // 打点 计算首屏时长
            AnalyticsManager.getInstance().onEventStart("live_first_frame");
            // Whole seconds since the epoch; frame callbacks and onDestroy subtract it to report
            // time to first frame. It stays 0 if connect was never called here, and then no
            // duration is reported.
            firstFrameStart = (int) (System.currentTimeMillis() / 1000);
            myCamera.connect(mDevUID);
        } else {
            // session connected
            DebugLog.d(TAG + "isSessionConnected true");
            if (myCamera.isChannelConnected(DEFAULT_CHANNEL)) {
                //startShow之前要调quality
                DebugLog.d(TAG + "isChannelConnected true");
                myCamera.commandSetStreamReq(DEFAULT_CHANNEL, (byte) quality_send_level);
                myCamera.startShow(DEFAULT_CHANNEL, true, isRunSoft, false);
                // onPause stopped listening and talking but kept the flags, so both are resumed
                // here after LISTEN_SPEAK_DELAY, once the show has started.
                if (isReStart) {
                    if (mIsListening) {
                        Runnable delayRunnable = new Runnable() {
                            @Override
                            public void run() {
                                myCamera.startListening(0, true);
                            }

                        };
                        handler.postDelayed(delayRunnable, LISTEN_SPEAK_DELAY);
                    }

                    if (mIsSpeaking) {
                        Runnable delayRunnable = new Runnable() {
                            @Override
                            public void run() {
                                myCamera.startSpeaking(0);
                            }

                        };
                        handler.postDelayed(delayRunnable, LISTEN_SPEAK_DELAY);
                    }

                }
            } else { // session connected but channel disconnect
                // start channel immediately cos we are connected already
                DebugLog.d(TAG + "isChannelConnected false");
                // The result comes back through receiveChannelInfo and callback case 2, which then
                // requests quality and starts showing.
                myCamera.start(DEFAULT_CHANNEL, mDevice.View_Account, mDevice.View_Password);
            }
        }
    }

    //同步音频编码格式
    private void initAudioFormat() {
        if (mDevice.AudioFormat != myCamera.getAudioInputCodecId(DEFAULT_CHANNEL)) {
            myCamera.setAudioInputCodecId(DEFAULT_CHANNEL, mDevice.AudioFormat);
        }
    }

//---------------------------------activity生命周期前------------------------

    @Override
    public LivePresenter createPresenter() {
        // Presenter gets the device manager and this activity as its view; onCreate calls it for
        // the camera lookup and blur.
        return new LivePresenter(ManagerProvider.providerDeviceManager(), this);
    }

//---------------------------------自定义方法初始------------------------

    public static void launch(Context context, DeviceModel deviceModel) {
        // Records the analytics event before starting; only the device extra is set, so
        // EXTRA_MONITOR reads false.
        AnalyticsManager.getInstance().onEvent("live_video");
        Intent intent = new Intent();
        intent.setClass(context, LiveViewActivity.class);
        intent.putExtra(EXTRA_DEVICE, deviceModel);
        context.startActivity(intent);
    }

    /**
     * Sets Locale.CHINA on the app Resources before the landscape layout is inflated, so its
     * strings resolve to the Chinese resources. It runs on every landscape build, and the portrait
     * build does not reset it.
     */
    private void refreshChinaLocal() {
        Resources resources = getResources();//获得res资源对象
        Configuration config = resources.getConfiguration();//获得设置对象
        DisplayMetrics dm = resources.getDisplayMetrics();//获得屏幕参数：主要是分辨率，像素等。
        config.locale = Locale.CHINA; //语言
        resources.updateConfiguration(config, dm);
    }


    /**
     * Runs on every layout build. The progress values are set before the listeners are attached,
     * so no change callback fires here and the presenter keeps its current values until the user
     * drags a bar. The radius of 20 is set before the max of 25, which it still fits.
     */
    private void initSeekBar() {
        blurryRadius = 10 * 2;
        radiusSeekbar.setProgress(blurryRadius);
        blurrySampling = 10;
        samplingSeekbar.setProgress(blurrySampling);
        radiusSeekbar.setMax(25);
        samplingSeekbar.setMax(100);
        radiusSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                DebugLog.d("radiu seek bar ---> " + i);
                // Progress goes straight to the presenter as the radius, 0 to 25.
                presenter.setRadius(i);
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
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                blurrySampling = i;
                // A progress of 0 is raised to 1 so the degree is never 0; e.g. 0 gives 0.01 and
                // 50 gives 0.5.
                if (blurrySampling == 0) {
                    blurrySampling = 1;
                }
                DebugLog.d("blurry seek bar ---> " + i);
                presenter.setDegree((float) blurrySampling / 100);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    //-------------------设置竖屏和横屏的视图------------------
    private void setupViewPortrait(boolean isRunSoft) {
        // Rebuilds the whole portrait screen: clears fullscreen, inflates the layout, attaches the
        // monitor chosen by isRunSoft and binds every control, redrawing icons from the current
        // shared flags. Field views from an earlier layout are replaced here.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_live_portrait);


        // The registration is made on every layout rebuild, so the hardware-to-software switch
        // unregisters first. onDestroy unregisters it once.
        RxBusUtil.register(this);

        // The title is set in a posted runnable, so it runs after this setup returns.
        mToolbar.setVisibility(View.VISIBLE);
        mToolbar.post(new Runnable() {
            @Override
            public void run() {
                mToolbar.setTitle(deviceModel.getDeviceName());
            }
        });
        initSeekBar();
        // The blur overlay is shown only when blur is on, so unblurred video is not hidden behind
        // it.
        if (blurryConfigModule != null) {
            mosaiceLayout.setVisibility(View.VISIBLE);
        } else {
            mosaiceLayout.setVisibility(View.GONE);
        }

        // Both monitors are looked up, but only the one matching isRunSoft is attached and shown;
        // the other's layout is INVISIBLE and keeps its space.
        mSoftMonitor = (IMonitor) findViewById(R.id.softmonitorportrait);
        mHardMonitor = (IMonitor) findViewById(R.id.hardmonitorportrait);

        if (!isRunSoft) {
            findViewById(R.id.soft_layout_portrait).setVisibility(View.INVISIBLE);
            findViewById(R.id.hard_layout_portrait).setVisibility(View.VISIBLE);
            // Only the hardware monitor gets this activity as MediaCodecListener, which is how
            // receiveFrameDataForMediaCodec and the hardware-to-software switch are reached.
            mHardMonitor.setMediaCodecListener(this);
            mHardMonitor.setMaxZoom(10.0f);
            mHardMonitor.enableDither(myCamera.mEnableDither);
            mHardMonitor.setMonitorBackgroundColor(Color.WHITE);
            mHardMonitor.attachCamera(myCamera, DEFAULT_CHANNEL);
            mHardMonitor.cleanFrameQueue();

        } else {
            findViewById(R.id.soft_layout_portrait).setVisibility(View.VISIBLE);
            findViewById(R.id.hard_layout_portrait).setVisibility(View.INVISIBLE);
            mSoftMonitor.setMaxZoom(10.0f);
            mSoftMonitor.enableDither(myCamera.mEnableDither);
            mSoftMonitor.setMonitorBackgroundColor(Color.WHITE);
            mSoftMonitor.attachCamera(myCamera, DEFAULT_CHANNEL);
        }

        //放大
        final View bigProtrait = findViewById(R.id.big_protrait);
        bigProtrait.setOnClickListener(this);
        //连接状态
        mConnectStatus = (TextView) findViewById(R.id.connect_status);

        // Sets the connected label at once when the camera is already connected, so a rebuilt
        // layout does not wait for a status message to show it.
        if (myCamera.isSessionConnected() && myCamera.isChannelConnected(DEFAULT_CHANNEL)) {
            mConnectStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.connected), null, null, null);
            mConnectStatus.setText(R.string.camera_connection_state_connected);
        }

        mQualityImg = (ImageView) findViewById(R.id.quality_portrait);
        updateQualityImg();
        //清晰度
        final View qualityLayout = findViewById(R.id.quality_portrait);
        // Each open clears and refills the board with high, medium and low rows; every row
        // dismisses the board and calls updateQualityLevel, which ignores the level already in
        // use.
        qualityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (board == null) {
                    board = new BottomButtonBoard(LiveViewActivity.this, getWindow().getDecorView());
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

        //相册
        final View photoLayout = findViewById(R.id.photo_portrait);
        photoLayout.setOnClickListener(this);

        mCutImg = (ImageView) findViewById(R.id.cut_portrait);
        mCutImg.setOnClickListener(this);

        mListenImg = (ImageView) findViewById(R.id.listen_portrait);
        mSpeakingImg = (ImageView) findViewById(R.id.speak_portrait);
        // Redraws the listen and talk icons from the shared flags, so a rebuild keeps showing an
        // active mode.
        mListenImg.setBackgroundResource(mIsListening ? R.drawable.listen : R.drawable.listen_gray);
        mSpeakingImg.setBackgroundResource(mIsSpeaking ? R.drawable.speak_new : R.drawable.speak_gray);

        findViewById(R.id.listen_portrait).setOnClickListener(this);
        // In portrait, talking is push-to-talk: a long press starts it through speakAction, and
        // onTouch stops it on ACTION_UP.
        findViewById(R.id.speak_portrait).setOnTouchListener(this);
        findViewById(R.id.speak_portrait).setOnLongClickListener(this);
        longPressText = findViewById(R.id.long_press_txt);
        // Starts with the release hint.
        longPressText.setText(R.string.speak_long_unpress);

        mAlarmImg = (ImageView) findViewById(R.id.alarm_portrait);
        mAlarmImg.setOnClickListener(this);
        // Reapplies the current siren state to the new views; setBuzzerStatus also disables talk
        // when the siren is on.
        setBuzzerStatus(String.valueOf(mAlarmFlag));
        // While talking, the siren button gets the greyed icon.
        if (mIsSpeaking)
            mAlarmImg.setBackgroundResource(R.mipmap.gray_alarm_no);
    }


    /**
     * The landscape counterpart of setupViewPortrait: it also forces the Chinese locale, goes
     * fullscreen, hides the toolbar, lets a tap on the video toggle the bottom bar, and makes talk
     * a tap toggle instead of push-to-talk.
     */
    private void setupViewLandscape(boolean isRunSoft) {
        refreshChinaLocal();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_live_land);


        RxBusUtil.register(this);

        mToolbar.setVisibility(View.GONE);
        // Resets the blur bars exactly as the portrait build does.
        initSeekBar();
        if (blurryConfigModule != null) {
            mosaiceLayout.setVisibility(View.VISIBLE);
        } else {
            mosaiceLayout.setVisibility(View.GONE);
        }
        // The shrink button rotates back to portrait, or finishes when the screen was opened from
        // the monitor view.
        findViewById(R.id.small_land).setOnClickListener(this);

        mQualityImg = (ImageView) findViewById(R.id.quality_land);
        updateQualityImg();
        final View qualityLayout = findViewById(R.id.quality_land);
        qualityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (board == null) {
                    board = new BottomButtonBoard(LiveViewActivity.this, getWindow().getDecorView());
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

//TODO mFrameMode只赋值了，并没有用处

        mSoftMonitor = (IMonitor) findViewById(R.id.soft_monitor_land);
        mHardMonitor = (IMonitor) findViewById(R.id.hard_monitor_land);

        if (!isRunSoft) {
            findViewById(R.id.soft_layout_land).setVisibility(View.INVISIBLE);
            findViewById(R.id.hard_layout_land).setVisibility(View.VISIBLE);
            mHardMonitor.setMediaCodecListener(this);
            mHardMonitor.setMaxZoom(10.0f);
            mHardMonitor.setMonitorBackgroundColor(Color.WHITE);
            mHardMonitor.enableDither(myCamera.mEnableDither);
            mHardMonitor.attachCamera(myCamera, DEFAULT_CHANNEL);

            mHardMonitor.cleanFrameQueue();
            // A tap on the video shows or hides bottom_layout with a 250 ms animation; only
            // VISIBLE and INVISIBLE are handled, so a GONE bar is left alone.
            mHardMonitor.SetOnMonitorClickListener(new MonitorClickListener() {
                @Override
                public void OnClick() {
                    final ConstraintLayout btnLayout = (ConstraintLayout) LiveViewActivity.this.findViewById(R.id.bottom_layout);
                    if (null != btnLayout) {
                        if (btnLayout.getVisibility() == View.INVISIBLE)
                            AnimationUtils.showAndHiddenAnimation(btnLayout, AnimationUtils.AnimationState.STATE_SHOW, 250L);
                        else if (btnLayout.getVisibility() == View.VISIBLE)
                            AnimationUtils.showAndHiddenAnimation(btnLayout, AnimationUtils.AnimationState.STATE_HIDDEN, 250L);
                    }

                }
            });

        } else {
            findViewById(R.id.soft_layout_land).setVisibility(View.VISIBLE);
            findViewById(R.id.hard_layout_land).setVisibility(View.INVISIBLE);
            mSoftMonitor.setMaxZoom(10.0f);
            mSoftMonitor.enableDither(myCamera.mEnableDither);
            mSoftMonitor.setMonitorBackgroundColor(Color.WHITE);
            mSoftMonitor.attachCamera(myCamera, DEFAULT_CHANNEL);
            // The software monitor gets the same tap handler, so the bar toggles whichever monitor
            // is in use.
            mSoftMonitor.SetOnMonitorClickListener(new MonitorClickListener() {
                @Override
                public void OnClick() {
                    final ConstraintLayout btnLayout = (ConstraintLayout) LiveViewActivity.this.findViewById(R.id.bottom_layout);
                    if (null != btnLayout) {
                        if (btnLayout.getVisibility() == View.INVISIBLE)
                            AnimationUtils.showAndHiddenAnimation(btnLayout, AnimationUtils.AnimationState.STATE_SHOW, 250L);
                        else if (btnLayout.getVisibility() == View.VISIBLE)
                            AnimationUtils.showAndHiddenAnimation(btnLayout, AnimationUtils.AnimationState.STATE_HIDDEN, 250L);
                    }

                }
            });

        }
        // The blur overlay lies over the video, so taps on it also toggle the bar.
        if (mosaiceImg != null)
            mosaiceImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final ConstraintLayout btnLayout = (ConstraintLayout) LiveViewActivity.this.findViewById(R.id.bottom_layout);
                    if (null != btnLayout) {
                        if (btnLayout.getVisibility() == View.INVISIBLE)
                            AnimationUtils.showAndHiddenAnimation(btnLayout, AnimationUtils.AnimationState.STATE_SHOW, 250L);
                        else if (btnLayout.getVisibility() == View.VISIBLE)
                            AnimationUtils.showAndHiddenAnimation(btnLayout, AnimationUtils.AnimationState.STATE_HIDDEN, 250L);
                    }
                }
            });

        //相册
        final View photoLayout = findViewById(R.id.photo_land);
        photoLayout.setOnClickListener(this);

        mCutImg = (ImageView) findViewById(R.id.cut_land);
        mCutImg.setOnClickListener(this);

        mListenImg = (ImageView) findViewById(R.id.listen_land);
        mSpeakingImg = (ImageView) findViewById(R.id.speak_land);
        mListenImg.setBackgroundResource(mIsListening ? R.mipmap.bottom_listen : R.mipmap.bottom_listen_not);
        mSpeakingImg.setBackgroundResource(mIsSpeaking ? R.mipmap.bottom_speak : R.mipmap.bottom_speak_not);
        findViewById(R.id.listen_land).setOnClickListener(this);
        // In landscape, a tap on talk toggles it through onClick and speakAction.
        findViewById(R.id.speak_land).setOnClickListener(this);
        // Cleared because the landscape layout has no hint view; recordAudio checks for null.
        longPressText = null;

        mAlarmImg = (ImageView) findViewById(R.id.alarm_land);
        mAlarmImg.setOnClickListener(this);

        // Applies the siren state to the landscape views, as the portrait build does.
        setBuzzerStatus(String.valueOf(mAlarmFlag));

        // While talking, the siren button gets the greyed landscape icon.
        if (mIsSpeaking)
            mAlarmImg.setBackgroundResource(R.mipmap.bottom_alarm_no);

    }

    /**
     * Detaches both monitors from the camera before the layout is rebuilt, so neither old view
     * keeps receiving frames.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        if (mSoftMonitor != null) {

            mSoftMonitor.deattachCamera();
        }
        if (mHardMonitor != null) {
            mHardMonitor.deattachCamera();
        }

        // Rotating to landscape rebuilds directly; any ongoing talk continues as a tap toggle.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setupViewLandscape(isRunSoft);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            // Portrait talk ends only when a held finger is released, so a talk started in
            // landscape is toggled off before switching.
            if (mIsSpeaking)
                speakAction();

            setupViewPortrait(isRunSoft);
        }

    }

//---------------------------------activity生命周期------------------------

    @Override
    protected void onPause() {
        // While a permission request is pending the pause is ignored, so the permission dialog
        // does not stop the stream.
        super.onPause();
        // 申请录音权限时不停止播放
        if (!isAudioRequest && myCamera != null) {
            // Stops audio and the show but keeps mIsListening and mIsSpeaking, so playSens8(true)
            // in onRestart can resume them; mIsPlaying false lets the next frame close the dialog
            // again.
            mIsPlaying = false;
            if (mIsSpeaking) myCamera.stopSpeaking(DEFAULT_CHANNEL);

            if (mIsListening) myCamera.stopListening(DEFAULT_CHANNEL);

            myCamera.stopShow(DEFAULT_CHANNEL);


            // Unregistering means no status or frame callbacks reach the stopped screen; playSens8
            // registers again.
            myCamera.unregisterIOTCListener(LiveViewActivity.this);

        }
    }

    @Override
    protected void onRestart() {
        // Mirrors onCreate's start: dialog, restart with isReStart true so audio resumes, buttons
        // disabled until a frame arrives, and a fresh 30 s failure timer.
        super.onRestart();

        showProgressDialog(R.string.creating_chanel, false);
        playSens8(true);
        //定时器 如果超过30s没有回调视频帧，则返回失败
        setButtonsEnabled(false);
        handler.postDelayed(FailTimeRunable, FAIL_TIME);
    }

    @Override
    protected void onDestroy() {
        // Clears the handler before disconnecting, so the failure timer and pending finish or
        // restart runnables cannot run against a disconnected, nulled camera.
        super.onDestroy();
        RxBusUtil.unRegister(this);
        //移除定时弹框操作
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        if (myCamera != null)
            myCamera.disconnect();
        if (board != null && board.isShowing())
            board.dismiss();
        // When the stream is not marked playing, the first-frame event is closed here, with the
        // elapsed seconds only if a connect was started.
        if (!mIsPlaying) {
            AnalyticsManager.getInstance().onEventEnd("live_first_frame");
            if (firstFrameStart != 0) {
                int firstFrameEnd = (int) (System.currentTimeMillis() / 1000);
                AnalyticsManager.getInstance().onEventEnd("live_first_frame", (firstFrameEnd - firstFrameStart));
            }
        }
        // Clears the monitors' listeners and detaches them so they drop their references to this
        // activity and the camera.
        if (mHardMonitor != null) {
            mHardMonitor.setMediaCodecListener(null);
            mHardMonitor.SetOnMonitorClickListener(null);
            mHardMonitor.deattachCamera();
            mHardMonitor = null;
        }
        if (mSoftMonitor != null) {
            mSoftMonitor.setMediaCodecListener(null);
            mSoftMonitor.SetOnMonitorClickListener(null);
            mSoftMonitor.deattachCamera();
            mSoftMonitor = null;
        }
        // Drops the snapshot listener and the camera reference; later callbacks check myCamera
        // against the camera they report and find no match.
        if (myCamera != null) {
            myCamera.SetCameraListener(null);
            myCamera = null;
        }

        DebugLog.d("timeinterval == ondestrory" + System.currentTimeMillis());

    }


    /**
     * Back from the monitor view finishes at once. In landscape, back rotates to portrait and is
     * consumed; otherwise it falls through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (isFromMonitor) {
                    stopSens8();
                    finish();
                    return true;
                }
                Configuration configuration = getResources().getConfiguration();
                if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    return true;
                }
                break;

        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Three cases: from the monitor view, finish at once; before the first frame, normal back;
        // while playing, take an exit snapshot first.
        if (isFromMonitor) {
            stopSens8();
            finish();
            return;
        }
        if (!mIsPlaying) {
            super.onBackPressed();
            return;
        }

        if (myCamera != null) {

            // The active monitor is attached again before the snapshot request.
            if (isRunSoft && mSoftMonitor != null)
                mSoftMonitor.attachCamera(myCamera, DEFAULT_CHANNEL);
            else if (!isRunSoft && mHardMonitor != null)
                mHardMonitor.attachCamera(myCamera, DEFAULT_CHANNEL);

            showProgressDialog(R.string.closeing_chanel, false);
            // Setting mImAutoFilePath makes OnSnapshotComplete take the exit branch, which posts
            // the path on bus_tag_camera_snap and finishes. If a manual snapshot path is still
            // pending, that branch runs first and only the 5 s timer finishes.
            mImAutoFilePath = FileUtil.getSnapshotFilePathForhome(SensApp.getContext(), myCamera.getUID());
            myCamera.SetCameraListener(this);
            myCamera.setSnapshot(SensApp.getContext(), DEFAULT_CHANNEL, mImAutoFilePath);

            //设置一个定时器来延迟几秒finish
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            };
            // Finishes after 5000 ms even when no snapshot completion arrives.
            handler.postDelayed(runnable, 5000);
        }
    }

    ///是否开启告警
    public void getBuzzerByServer() {
        // A request id is built from the device's user id and the query is sent through WsManager.
        String req = UtilSens8.getAppRequestId(deviceModel.getUserId());
        WsManager.start(SensApp.getContext()).sendMessage(WsHelper.getBuzzer(req, deviceModel));
    }

    /**
     * The flag string goes through Integer.parseInt, so a non-numeric value throws
     * NumberFormatException. 0 draws the siren off and 1 on; with the siren on talk is disabled,
     * and with it off talk is re-enabled only while playing and not talking.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD, tags = @Tag("bus_tag_buzzer"))
    public void setBuzzerStatus(String flag) {
        mAlarmFlag = Integer.parseInt(flag);
        Configuration configuration = getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
            mAlarmImg.setBackgroundResource(mAlarmFlag == 0 ? R.mipmap.bottom_alarm_not : R.mipmap.bottom_alarm);
        else
            mAlarmImg.setBackgroundResource(mAlarmFlag == 0 ? R.drawable.alarm_gray : R.drawable.alarm);

        if (mAlarmFlag == 1) {
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
                mSpeakingImg.setBackgroundResource(R.mipmap.bottom_speak_gray_not);
            else
                mSpeakingImg.setBackgroundResource(R.mipmap.gray_speak_no);
            mSpeakingImg.setEnabled(false);
        } else if (mIsPlaying && !mIsSpeaking) {
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
                mSpeakingImg.setBackgroundResource(R.mipmap.bottom_speak_not);
            else
                mSpeakingImg.setBackgroundResource(R.drawable.speak_gray);
            mSpeakingImg.setEnabled(true);
        }
    }

//---------------------------------自定义方法------------------------

    /* Switch the stream quality and restart the preview */
    private void updateQualityLevel(final int quality_level) {
        // Before the first frame (width 0) only the level is stored; the next startShow in
        // playSens8 or callback sends it. Later changes send the request, stop the show on the UI
        // thread and detach the monitor.
        if (quality_level == -1) return;
        if (quality_send_level == quality_level) return;
        quality_send_level = quality_level;

        if (mVideoWidth != 0) {
            if (myCamera != null) {
                myCamera.commandSetStreamReq(DEFAULT_CHANNEL, (byte) quality_level);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mIsPlaying = false;
                        if (mIsSpeaking)
                            myCamera.stopSpeaking(DEFAULT_CHANNEL);
                        if (mIsListening)
                            myCamera.stopListening(DEFAULT_CHANNEL);

                        myCamera.stopShow(DEFAULT_CHANNEL);
                    }
                });


                if (isRunSoft && mSoftMonitor != null)
                    mSoftMonitor.deattachCamera();

                else if (!isRunSoft && mHardMonitor != null)
                    mHardMonitor.deattachCamera();
            }


            // After 1000 ms the show restarts, the monitor is reattached and mIsPlaying is set;
            // listening or talking resumes 1000 ms after that, so audio returns about 2 s after
            // the tap.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    myCamera.startShow(DEFAULT_CHANNEL, true, isRunSoft, false);
                    mIsPlaying = true;

                    if (isRunSoft && mSoftMonitor != null)
                        mSoftMonitor.attachCamera(myCamera, DEFAULT_CHANNEL);
                    else if (!isRunSoft && mHardMonitor != null)
                        mHardMonitor.attachCamera(myCamera, DEFAULT_CHANNEL);


                    if (mIsListening)
                        handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        myCamera.startListening(DEFAULT_CHANNEL, true);
                                    }
                                }
                                , 1000);
                    if (mIsSpeaking)
                        handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        myCamera.startSpeaking(DEFAULT_CHANNEL);
                                    }
                                }
                                , 1000);
                }
            }, 1000);
        }

    }


    /**
     * Any other value, such as -1, leaves the icon unchanged. It runs on each layout build and
     * when the device answers 801 with 0.
     */
    private void updateQualityImg() {
        switch (quality_send_level) {
            case QUALITY_LOW:
                mQualityImg.setBackgroundResource(R.mipmap.quality_480);
                break;
            case QUALITY_MIDDLE:
                mQualityImg.setBackgroundResource(R.mipmap.quality_720);

                break;
            case QUALITY_HIGH:
                mQualityImg.setBackgroundResource(R.mipmap.quality_1080);
                break;
        }
    }

    /**
     * Sets the flags and icons at once but talks to the camera 1000 ms later. Listen takes
     * priority over speak. Starting to talk stops both first, and false/false stops both. Callers
     * here never pass true for both.
     */
    private void setListenAndSpeak(final boolean listen, final boolean speak) {
        mIsListening = listen;
        mIsSpeaking = speak;

        DebugLog.d(TAG + "setListenAndSpeak  listen = " + listen + "----speak = " + speak);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mListenImg.setBackgroundResource(listen ? R.mipmap.bottom_listen : R.mipmap.bottom_listen_not);
            mSpeakingImg.setBackgroundResource(speak ? R.mipmap.bottom_speak : R.mipmap.bottom_speak_not);
        } else {
            mListenImg.setBackgroundResource(listen ? R.drawable.listen : R.drawable.listen_gray);
            mSpeakingImg.setBackgroundResource(speak ? R.drawable.speak_new : R.drawable.speak_gray);
        }

        //延迟切换听/说状态
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listen) {
                    myCamera.stopSpeaking(DEFAULT_CHANNEL);
                    myCamera.startListening(0, true);
                } else if (speak) {
                    myCamera.stopListening(DEFAULT_CHANNEL);
                    myCamera.stopSpeaking(DEFAULT_CHANNEL);
                    myCamera.startSpeaking(DEFAULT_CHANNEL);
                } else {
                    myCamera.stopSpeaking(DEFAULT_CHANNEL);
                    myCamera.stopListening(DEFAULT_CHANNEL);
                }
            }
        }, 1000);
    }

    /**
     * Asks for the gallery app through a main selector intent; if nothing resolves it returns
     * quietly, and any start failure is only printed.
     */
    private void toGallery() {
        Intent intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_GALLERY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);

        if (list.size() == 0) {
            // no gallery app
            return;
        }

        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //通知系统扫描图片，使其出现在相册中
    private void scanPhoto(Context ctx, String imgFileName) {
        // Broadcasts a media scan of the saved file by its file URI, so the snapshot appears in
        // the gallery.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(imgFileName);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        ctx.sendBroadcast(mediaScanIntent);
    }

    /**
     * Only the software TextureView is resized; in hardware mode nothing changes. In portrait the
     * width is set to the screen width and the height is capped at the measured height of
     * hard_layout_portrait, e.g. 1200 becomes 900 when that layout measures 900. In landscape both
     * sides are set to the screen size.
     */
    private void reScaleMonitor() {
        if (mVideoHeight == 0 || mVideoWidth == 0)
            return;

        Display display = getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        int screenW = outSize.x;
        int screenH = outSize.y;

        if (isRunSoft) {
            // This cast requires the software monitor to be a TextureView; a null monitor returns
            // early.
            final TextureView textureView = (TextureView) mSoftMonitor;
            if (textureView == null) return;

            if (screenH >= screenW) {
                mFrameMode = FrameMode.PORTRAIT;
                LinearLayout hardLayout = (LinearLayout) findViewById(R.id.hard_layout_portrait);
                // Returns when the portrait container is missing, as in the landscape layout.
                if (hardLayout == null) return;
                textureView.getLayoutParams().width = screenW;
                int screenMaxHeight = findViewById(R.id.hard_layout_portrait).getMeasuredHeight();
                if (screenMaxHeight < textureView.getLayoutParams().height) {
                    textureView.getLayoutParams().height = screenMaxHeight;
                }
            } else if (textureView.getLayoutParams().width > screenW) {
                mFrameMode = FrameMode.LANDSCAPE_COL_MAJOR;
                textureView.getLayoutParams().width = screenW;
                textureView.getLayoutParams().height = screenH;
            } else {
                mFrameMode = FrameMode.LANDSCAPE_ROW_MAJOR;
                textureView.getLayoutParams().width = screenW;
                textureView.getLayoutParams().height = screenH;
            }

            // setLayoutParams is posted to the main thread, whichever thread delivered the frame.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    textureView.setLayoutParams(textureView.getLayoutParams());
                }
            });
        }

    }

    /**
     * Runs the back path twice in landscape and once in portrait when the terminate event arrives;
     * the string argument is not read.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD, tags = @Tag("bug_tag_pb_terminate"))
    public void teiminate(String test) {
        Configuration configuration = getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            onBackPressed();
            onBackPressed();
        } else {
            onBackPressed();
        }
    }

//---------------------------------回调设置------------------------

    @Override
    public void onClick(View v) {
        // The cut buttons reattach the active monitor and request a snapshot into mImgFilePath,
        // which OnSnapshotComplete then scans into the gallery. The siren buttons confirm first,
        // and "yes" sends 1 - mAlarmFlag, e.g. 0 becomes 1; mAlarmFlag itself changes only in
        // setBuzzerStatus.
        switch (v.getId()) {
            case R.id.big_protrait:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                break;
            case R.id.small_land:
                if (isFromMonitor) {
                    stopSens8();
                    finish();
                    return;
                }
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                break;
            case R.id.photo_portrait:
            case R.id.photo_land:
                toGallery();
                break;
            case R.id.cut_portrait:
            case R.id.cut_land:
                if (isRunSoft && mSoftMonitor != null)
                    mSoftMonitor.attachCamera(myCamera, DEFAULT_CHANNEL);
                else if (!isRunSoft && mHardMonitor != null)
                    mHardMonitor.attachCamera(myCamera, DEFAULT_CHANNEL);

                mImgFilePath = FileUtil.getSnapshotFilePath();
                if (null != myCamera && !TextUtils.isEmpty(mImgFilePath)) {
                    myCamera.SetCameraListener(this);
                    myCamera.setSnapshot(SensApp.getContext(), DEFAULT_CHANNEL, mImgFilePath);
                }

                break;
            case R.id.listen_portrait:
            case R.id.listen_land:
                listenAction();
                break;
            case R.id.speak_land:
                speakAction();

                break;
            case R.id.alarm_portrait:
            case R.id.alarm_land: {

                // Siren changes are ignored while talking.
                if (mIsSpeaking)
                    break;
                // Blocks repeat taps on the siren for a short time, so a double tap cannot open
                // two dialogs.
                UtilSens8.limitButtonClickForAwhile(mAlarmImg);

                final ConfirmDialog confirmDialog = new ConfirmDialog(this);
                confirmDialog.setIcon(R.mipmap.dialog_error_icon)
                        .setTitle(R.string.please_note)
                        .setContent(mAlarmFlag == 0 ? R.string.sound_siren : R.string.mute_siren);
                // The first button, labelled "no", only closes the dialog; the second, "yes",
                // sends the toggled state.
                confirmDialog.setOKText(R.string.no);
                confirmDialog.setOKListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.setOK2Text(R.string.yes);
                confirmDialog.setOK2Listener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        String req = UtilSens8.getAppRequestId(deviceModel.getUserId());
                        WsManager.start(SensApp.getContext()).sendMessage(WsHelper.setBuzzer(req, deviceModel, 1 - mAlarmFlag));
                    }
                });
                confirmDialog.showTwoButton(false);
            }
            break;
            default:
                break;
        }
    }

    // 长按喊话
    @Override
    public boolean onLongClick(View v) {
        // Long press starts a portrait talk through the permission check; returning false does not
        // consume the event.
        int id = v.getId();
        if (id == R.id.speak_portrait) {
            speakAction();
        }
        return false;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        if (id == R.id.speak_portrait) {
            int actionType = event.getAction();
            if (actionType == MotionEvent.ACTION_UP) {
                //手指起来但是已经不是说话的状态，直接退出
                if (!mIsSpeaking) return false;
                speakAction();
            }
        }
        return false;
    }

    /**
     * The distance hint shows once per activity instance. The tap toggles listening and always
     * turns talking off, then redraws the siren icon or keeps talk greyed when the siren is on.
     */
    private void listenAction() {
        if (!isListened) {
            isListened = true;
            t(getResources().getString(R.string.stand_too_close));
        }

        AnalyticsManager.getInstance().onEvent("audio_listen");
        UtilSens8.limitButtonClickForAwhile(mListenImg);
        setListenAndSpeak(!mIsListening, false);

        Configuration configuration = getResources().getConfiguration();
        if (mAlarmFlag == 1) {
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
                mSpeakingImg.setBackgroundResource(R.mipmap.bottom_speak_gray_not);
            else
                mSpeakingImg.setBackgroundResource(R.mipmap.gray_speak_no);

        } else if (mIsSpeaking) {
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
                mAlarmImg.setBackgroundResource(R.mipmap.bottom_alarm_no);
            else
                mAlarmImg.setBackgroundResource(R.mipmap.gray_alarm_no);
        } else {
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
                mAlarmImg.setBackgroundResource(R.mipmap.bottom_alarm_not);
            else
                mAlarmImg.setBackgroundResource(R.drawable.alarm_gray);
        }

    }

    /**
     * With the siren on, talking is refused. isAudioRequest stops onPause from tearing down the
     * stream while the permission dialog is shown; the dispatcher then calls recordAudio if
     * allowed, otherwise the denied handlers clear the flag.
     */
    private void speakAction() {
        if (mAlarmFlag == 1) return;
        AnalyticsManager.getInstance().onEvent("audio_speak");
        isAudioRequest = true;
        LiveViewActivityPermissionsDispatcher.recordAudioWithPermissionCheck(LiveViewActivity.this);

    }

    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    void recordAudio() {
        if (!isSpeaked) {
            isSpeaked = true;
            t(getResources().getString(R.string.stand_too_close));
        }
        isAudioRequest = false;
        if (!mIsSpeaking) {

            lastIsListened = mIsListening;

        }
        if (longPressText != null)
            longPressText.setText(mIsSpeaking ? R.string.speak_long_unpress : R.string.speak_long_press);

        UtilSens8.limitButtonClickForAwhile(mSpeakingImg);
        setListenAndSpeak(mIsSpeaking ? lastIsListened : false, !mIsSpeaking);

        Configuration configuration = getResources().getConfiguration();
        if (mIsSpeaking) {
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
                mAlarmImg.setBackgroundResource(R.mipmap.bottom_alarm_no);
            else
                mAlarmImg.setBackgroundResource(R.mipmap.gray_alarm_no);
        } else {
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
                mAlarmImg.setBackgroundResource(R.mipmap.bottom_alarm_not);
            else
                mAlarmImg.setBackgroundResource(R.drawable.alarm_gray);
        }
    }

    /**
     * True only between speakAction and the permission outcome.
     */
    private boolean isAudioRequest = false;
    /**
     * Limits the distance hint on talk to once per activity instance.
     */
    private boolean isSpeaked = false;

    /**
     * Limits the distance hint on listen to once per activity instance.
     */
    private boolean isListened = false;

    /**
     * A refusal just ends the pending request, so later pauses stop the stream again.
     */
    @OnPermissionDenied(Manifest.permission.RECORD_AUDIO)
    void showDeniedForCamera() {
        isAudioRequest = false;
    }

    /**
     * Same as a plain refusal: only the pending flag is cleared.
     */
    @OnNeverAskAgain(Manifest.permission.RECORD_AUDIO)
    void showNeverAskForCamera() {
        isAudioRequest = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the generated dispatcher, which calls recordAudio or one of the
        // denied handlers.
        LiveViewActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void receiveFrameData(Camera camera, int avChannel, int width, int height, boolean b) {
        DebugLog.d(TAG + "==== receiveFrameData==== mVideoWidth = " + mVideoWidth);
        handler.removeCallbacks(FailTimeRunable);
        if (!mIsPlaying && isProgressDialogShowing()) {
            AnalyticsManager.getInstance().onEventEnd("live_first_frame");
            if (firstFrameStart != 0) {
                int firstFrameEnd = (int) (System.currentTimeMillis() / 1000);
                AnalyticsManager.getInstance().onEventEnd("live_first_frame", firstFrameEnd - firstFrameStart);
            }
            // 关闭 正在创建通道对话框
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
        //记录frame的视频高度宽度
        if (myCamera == camera && avChannel == DEFAULT_CHANNEL) {
            mVideoWidth = width;
            mVideoHeight = height;
            reScaleMonitor();

        }
        // With blur on, the software monitor must be a NewMediaCodecMonitor for this cast; the
        // presenter blurs the bitmap and returns it through RefreshMosicaImg.
        if (blurryConfigModule != null && ((NewMediaCodecMonitor) mSoftMonitor).getBitmap() != null) {
            presenter.mosicaBitmap(((NewMediaCodecMonitor) mSoftMonitor).getBitmap());
        }
    }

    @Override
    public void RefreshMosicaImg(final Bitmap bitmap) {
        saveBitmap = bitmap;
        mosaiceImg.setImageBitmap(bitmap);

    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length, int frmSize, byte[] buf2, boolean b, int n) {
        handler.removeCallbacks(FailTimeRunable);
        if (!mIsPlaying && isProgressDialogShowing()) {
            AnalyticsManager.getInstance().onEventEnd("live_first_frame");
            if (firstFrameStart != 0) {
                int firstFrameEnd = (int) (System.currentTimeMillis() / 1000);
                AnalyticsManager.getInstance().onEventEnd("live_first_frame", firstFrameEnd - firstFrameStart);
            }
            // 关闭 正在创建通道对话框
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
        // The exact class is compared, so a subclass of NewMediaCodecMonitor skips the size, blur
        // and fallback handling.
        if (mHardMonitor != null && mHardMonitor.getClass().equals(NewMediaCodecMonitor.class)) {
            if (mVideoWidth != ((NewMediaCodecMonitor) mHardMonitor).getVideoWidth() ||
                    mVideoHeight != ((NewMediaCodecMonitor) mHardMonitor).getVideoHeight()) {

                mVideoWidth = ((NewMediaCodecMonitor) mHardMonitor).getVideoWidth();
                mVideoHeight = ((NewMediaCodecMonitor) mHardMonitor).getVideoHeight();
                reScaleMonitor();
            }

            if (blurryConfigModule != null && ((NewMediaCodecMonitor) mHardMonitor).getBitmap() != null) {
                presenter.mosicaBitmap(((NewMediaCodecMonitor) mHardMonitor).getBitmap());
            }

            //硬解码多次无画面时切换为软解码
            if (b && mVideoWidth == 0) {
                checkForHw++;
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


    /**
     * Seconds value from playSens8; 0 means no connect was started there, so no duration is
     * reported.
     */
    int firstFrameStart;


    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long l, int i, int i1, int i2, int i3) {
        DebugLog.d(TAG + "receiveFrameInfo");
        //myCamera地址一样的话说明是同一个Camera对象

        if (myCamera == camera && avChannel == DEFAULT_CHANNEL) {
            Bundle bd = new Bundle();
            bd.putInt("avChannel", avChannel);
            Message msg = handler.obtainMessage();
            msg.what = STS_CHANGE_CHANNEL_STREAMINFO;
            msg.setData(bd);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
        DebugLog.d(TAG + "receiveSessionInfo");
        if (myCamera == camera) {
            Bundle bd = new Bundle();
            Message msg = handler.obtainMessage();
            msg.what = resultCode;
            msg.setData(bd);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
        DebugLog.d(TAG + "receiveChannelInfo");
        if (camera == myCamera && avChannel == DEFAULT_CHANNEL) {
            Bundle bd = new Bundle();
            bd.putInt("avChannel", avChannel);
            Message msg = handler.obtainMessage();
            msg.what = resultCode;
            msg.setData(bd);
            handler.sendMessage(msg);
        }

    }

    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
        DebugLog.d(TAG + "receiveIOCtrlData");
        if (myCamera == camera) {
            Bundle bd = new Bundle();
            bd.putInt("avChannel", avChannel);
            bd.putByteArray("data", data);
            Message msg = handler.obtainMessage();
            msg.what = avIOCtrlMsgType;
            msg.setData(bd);
            handler.sendMessage(msg);
        }

    }

    @Override
    public void retStartChannel(Camera camera, int avChannel, int result) {
        DebugLog.d(TAG + "retStartChannel");
        if (myCamera == camera) {
            Bundle bd = new Bundle();
            bd.putInt("ret", result);
            Message msg = handler.obtainMessage();
            msg.what = START_CHANNEL_RET;
            msg.setData(bd);
            handler.sendMessage(msg);
        }

    }

    @Override
    public void retStartListen(Camera camera, int avChannel, Boolean res) {
        DebugLog.d(TAG + "retStartListen");

    }

    @Override
    public void debugSessionInfo(Camera camera, int resultCode) {
        DebugLog.d(TAG + "debugSessionInfo" + "-------i = ----" + resultCode);
        if (myCamera == camera) {
            Message msg = handler.obtainMessage();
            msg.what = STS_CHANGE_DEBUGINFO;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void debugChannelInfo(Camera camera, int avChannel, int resultCode) {
        DebugLog.d(TAG + "debugChannelInfo");
        if (myCamera == camera) {
            Message msg = handler.obtainMessage();
            msg.what = STS_CHANGE_DEBUGINFO;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void debugIOCtrlData(Camera camera, int avChannel, int ioCtrlType, int datasize, byte[] data) {
        DebugLog.d(TAG + "debugIOCtrlData");
        if (myCamera == camera) {
            Message msg = handler.obtainMessage();
            msg.what = STS_CHANGE_DEBUGINFO;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void Unavailable() {
        DebugLog.d(TAG + "Unavailable");
        if (isRunSoft)
            return;
        isRunSoft = true;
        if (mSoftMonitor != null)
            mSoftMonitor.deattachCamera();
        if (mHardMonitor != null)
            mHardMonitor.deattachCamera();

        Configuration configuration = getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {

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
                                RxBusUtil.unRegister(LiveViewActivity.this);
                                setupViewPortrait(isRunSoft);
                            }

                        }, 1000);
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
                                RxBusUtil.unRegister(LiveViewActivity.this);
                                setupViewLandscape(isRunSoft);
                            }

                        }, 1000);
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
            final File f = new File(mImgFilePath);
            if (!f.exists()) {
                // No file means the snapshot failed; the path is cleared and no toast is shown.
                mImgFilePath = "";
                return;
            }
            if (blurryConfigModule != null) {
                SaveMosicaBitmap(mImgFilePath);
            }
            //刷新到系统相册
            scanPhoto(SensApp.getContext(), mImgFilePath);

            Message msg = handler.obtainMessage();
            // The toast is shown from the handler.
            msg.what = STS_SNAPSHOT_SCANED;
            handler.sendMessage(msg);
            mImgFilePath = "";

        } else if (!TextUtils.isEmpty(mImAutoFilePath)) {
            // Keeps only the newest exit snapshot for this device in its folder.
            String folder = FileUtil.getSnapshotFilePathForhomeDir(LiveViewActivity.this, myCamera.getUID());
            if (!TextUtils.isEmpty(folder)) {
                FileUtil.delAllFileExcept(folder, mImAutoFilePath);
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

    //-----------callback-----异步信号轮询处理------------

    static final private int STS_CHANGE_DEBUGINFO = 96;
    /**
     * Local what codes; callback's switch handles them with the library status codes 1 to 8, 819,
     * 80880 and 801, so each must differ from those.
     */
    static final private int START_CHANNEL_RET = 97;
    static final private int STS_SNAPSHOT_SCANED = 98;
    static final private int STS_CHANGE_CHANNEL_STREAMINFO = 99;

    /**
     * Used only by playSens8's restart path; the other audio delays use the literal 1000.
     */
    private final int LISTEN_SPEAK_DELAY = 1000;

    /**
     * Runs when no frame arrived within FAIL_TIME: shows a failure toast, records Live_fail and
     * finishes.
     */
    private Runnable FailTimeRunable = new Runnable() {
        @Override
        public void run() {
            Toast.makeText(LiveViewActivity.this,
                    R.string.connection_failed,
                    Toast.LENGTH_SHORT
            )
                    .show();
            AnalyticsManager.getInstance().onEvent("Live_fail");
            finish();
        }
    };

    @Override
    public void callback(Message msg) {
        super.callback(msg);

        final Bundle bd = msg.getData();
        int avChannel = bd.getInt("avChannel");
        byte[] data = bd.getByteArray("data");
        int ret = bd.getInt("ret", -1);
        St_SInfo stSInfo = new St_SInfo();
        DebugLog.d(TAG + " callback " + msg.what);

        switch (msg.what) {
            // Connecting only updates the label.
            case 1: //connecting
                if (mConnectStatus != null) {
                    mConnectStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.connecting), null, null, null);
                    mConnectStatus.setText(R.string.camera_connection_state_connecting);
                }
                break;
            case 2: //connected
                // Showing starts only when session and channel are both up on channel 0; if only
                // the session is up, the channel is opened, and receiveChannelInfo brings the flow
                // back here.
                if (myCamera.isSessionConnected() && avChannel == DEFAULT_CHANNEL && myCamera.isChannelConnected(DEFAULT_CHANNEL)) {
                    if (mConnectStatus != null) {
                        mConnectStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.connected), null, null, null);
                        mConnectStatus.setText(R.string.camera_connection_state_connected);
                    }
                    DebugLog.d(TAG + " callback channel ok" + msg.what);
                    // The quality must be sent before startShow, so the stream starts at the
                    // chosen level.
                    myCamera.commandSetStreamReq(DEFAULT_CHANNEL, (byte) quality_send_level);

                    myCamera.startShow(DEFAULT_CHANNEL, true, isRunSoft, false);
                    // In software mode the monitor is attached here as well; the hardware monitor
                    // was attached during the layout build.
                    if (isRunSoft)
                        mSoftMonitor.attachCamera(myCamera, DEFAULT_CHANNEL);
                    if (isRunSoft)
                        mSoftMonitor.attachCamera(myCamera, DEFAULT_CHANNEL);

                    // Because mIsListening starts false, this turns listening on at the first
                    // connect. listenAction toggles rather than sets, so when listening is already
                    // on it is restarted instead.
                    if (!mIsListening)
                        listenAction();
                    else
                        setListenAndSpeak(true, false);

                } else if (myCamera.isSessionConnected()) {
                    DebugLog.d(TAG + " callback channel not ok" + msg.what);
                    myCamera.start(DEFAULT_CHANNEL, mDevice.View_Account, mDevice.View_Password);
                }

                break;
            case 3: //disconnected
            case 4:
            case 5:
            case 6:
            case 8:
                if (mConnectStatus != null) {
                    mConnectStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.disconnected), null, null, null);
                    mConnectStatus.setText(R.string.camera_connection_state_disconnected);
                }
                // Reconnects with the same UID; a successful connect comes back through the status
                // codes above.
                myCamera.disconnect();
                myCamera.connect(mDevUID);
                break;
            case 819:
            case 80880:
                // 切换为软解码后重新开播
                isRunSoft = true;
                playSens8(false);
                break;
            case START_CHANNEL_RET:

                break;
            case STS_CHANGE_DEBUGINFO:


                break;
            case STS_SNAPSHOT_SCANED:
                t(getResources().getString(R.string.tips_snapshot_ok));
                break;
            case STS_CHANGE_CHANNEL_STREAMINFO:
                // Fills stSInfo from the session; mode 0, 1 and 2 map to their named events and
                // any other value to Live_None, reported once.
                IOTCAPIs.IOTC_Session_Check(myCamera.getMSID(), stSInfo);
                // 统计连接模式
                if (!modePlay) {
                    modePlay = true;
                    switch (stSInfo.Mode) {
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
                    }
                }
                DebugLog.d(TAG + "live mode = " + stSInfo.Mode);

                break;
            // The first 4 bytes of the 801 payload are read little-endian; arraycopy throws if
            // data is null or shorter than 4. A result of 0 redraws the quality icon from
            // quality_send_level.
            case 801: {
                byte[] retBytes = new byte[4];
                System.arraycopy(data, 0, retBytes, 0, 4);
                int qualityRet = Packet.byteArrayToInt_Little(retBytes);
                DebugLog.d(TAG + " callback quality ret = " + qualityRet);
                if (qualityRet == 0) updateQualityImg();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!TextUtils.isEmpty(emergencyPhone)) {
            MenuItem item = menu.add("");
            item.setIcon(R.mipmap.emergency_phone_icon);
            MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The dialog text ends with the number; "call" opens the dialer with "tel:+" and the number,
     * which only prefills it and does not place the call.
     */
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
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+" + emergencyPhone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (callPhoneDialog == null)
            initCallPhoneDialog();
        callPhoneDialog.showTwoButton(false);
        return super.onOptionsItemSelected(item);
    }

    private void stopSens8() {

    }

    /**
     * Overwrites the snapshot file with the last blurred frame, only when one exists with positive
     * size; otherwise the camera's unblurred file is kept.
     */
    private void SaveMosicaBitmap(String path) {
        if (saveBitmap != null && saveBitmap.getWidth() > 0 && saveBitmap.getHeight() > 0) {
            FileUtil.saveBitmap(path, saveBitmap);
        }
    }
}

/*
 * Shows live video from one device over an IOTC camera session, and falls back to a still or
 * blurred snapshot when the device is offline, its camera is off or privacy blur is on.
 * onViewCreated reads the DeviceModel argument, and initUI picks a hardware or software decoder
 * view. onResume schedules playSens8, which first connects the session, then starts channel 0,
 * then requests a stream and starts the show. IOTC callbacks arrive as messages whose what code is
 * the raw state or IOCtrl type, and callback() switches on that code to take the next connection
 * step. If hardware decoding shows no picture, the fragment switches to software decoding for
 * good, and camera on/off requests go out over a WebSocket with replies returning as RxBus events.
 */
package com.calvonex.sens8CN.monitor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.litesuits.common.utils.HandlerUtil;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.base.BaseMvpFragment;
import com.calvonex.sens8CN.device.devicetutk.BlurryConfigModule;
import com.calvonex.sens8CN.device.light.LightAlarmRuleSettingModel;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.FileUtil;
import com.calvonex.sens8CN.util.GlideUtil;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.util.RxBusUtil;
import com.calvonex.sens8CN.util.UtilSens8;
import com.calvonex.sens8CN.wsmanager.WsHelper;
import com.calvonex.sens8CN.wsmanager.WsManager;
import com.suke.widget.SwitchButton;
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

/**
 * The hosting activity must implement MonitorClick, because onAttach casts to it. The IOTC
 * listener methods run on library threads, so they forward state through the handler instead of
 * touching views.
 */
public class MonitorFragment extends BaseMvpFragment<MonitorView, MonitorPresenter> implements MonitorView, IRegisterIOTCListener, MediaCodecListener, CameraListener {

    /**
     * Prefix for every DebugLog line here, so one filter on it catches all of this fragment's
     * logging.
     */
    public static final String TAG = "tutkLog MonitorFragment  ";
    private LinearLayout mCameraLayout;
    private TextView mOfflineTV;
    private ProgressBar mProgressbar;
    private SwitchButton cameraCloseSwitch;
    /**
     * Taken from BlurryConfigModule when privacy blur is on and passed to the presenter, which
     * applies the blur in presenter.blur.
     */
    private int blurryRadius;
    /**
     * Passed to the presenter as a fraction: a sampling of 50 becomes setDegree(0.5f).
     */
    private int blurrySampling;
    private BlurryConfigModule blurryConfigModule;
    private TextView mMosicTV;

    private View rootView;
    /**
     * Playback watchdog in milliseconds. Every playSens8 call arms FailTimeRunable with it, and
     * the first decoded frame cancels it.
     */
    private final int FAIL_TIME = 30 * 1000;
    private final int DOWN_QUALITY_TIME = 10 * 1000;
    private LightAlarmRuleSettingModel alarmRuleSettingModel;
    /**
     * Delay in milliseconds before playback starts on each resume after the first; the first
     * resume starts at once because isFirstIn is still true.
     */
    private final int LISTEN_SPEAK_DELAY = 1 * 1000;
    /* 参数接收 */
    private DeviceModel deviceModel;
    /* 视频质量级别 */
    public final static int QUALITY_HIGH = 1;
    public final static int QUALITY_MIDDLE = 3;
    public final static int QUALITY_LOW = 5;
    public final static int DEFAULT_CHANNEL = 0;
    /**
     * Stays -1 until onViewCreated sets QUALITY_LOW. Each stream request sends it cast to a byte,
     * so only values in byte range arrive unchanged.
     */
    private int quality_send_level = -1;

    /* 界面元素 */
    private TextView mDeviceNameTV, mDeviceStatusTV, mDeviceConnectStatusTV;
    private ImageView mIconImg, mCurrImg;
    /* 状态标识 */
    private boolean isFirstIn;

    /* start callback 消息定义 */
    private static final int STS_CHANGE_DEBUGINFO = 0x60;
    /**
     * These local what codes share the handler with raw IOTC session, channel and IOCtrl codes,
     * which callback() also matches (1 to 8, 801, 819, 80880). New local codes must not collide
     * with those cases.
     */
    private static final int START_CHANNEL_RET = 0x61;
    private static final int STS_SNAPSHOT_SCANED = 0x62;
    private static final int STS_CHANGE_CHANNEL_STREAMINFO = 0x63;
    /**
     * Every IOTC callback posts here instead of updating views directly. onDestroyView empties its
     * queue, which also drops a pending FailTimeRunable and any delayed play runnables.
     */
    private Handler handler = new PushHandler(this);
    private ImageView mPlayImg;
    /* tutk */

    private MyCamera myCamera = null;
    /**
     * Device UID from the DeviceModel, used both to look up the camera in the presenter and to
     * connect its session.
     */
    private String mDevUID;
    /**
     * Only View_Account and View_Password are read from it, as the credentials for myCamera.start
     * on channel 0.
     */
    private DeviceInfo mDevice = null;
    /**
     * Chooses the decoder view and is passed to every startShow call. This class only ever sets it
     * to true, in Unavailable and in the 819/80880 case, so the switch to software decoding lasts
     * for the fragment's life.
     */
    public boolean isRunSoft = false;
    private IMonitor mSoftMonitor = null;
    private IMonitor mHardMonitor = null;
    /**
     * False until the first frame arrives, and reset by onPause. Several frames can arrive before
     * the posted runnable flips it, so the hide-progress and updatePlaying work may run more than
     * once.
     */
    private boolean mIsPlaying = false;
    /**
     * Width and height of the last decoded channel-0 picture. A width of 0 means the hardware
     * decoder has not yet produced an image, and checkForHw relies on that.
     */
    private int mVideoHeight;
    private ConstraintLayout mPlayLayout;
    private TextView mStateTxt;
    private int mVideoWidth;

    public boolean ismIsPlaying() {
        return mIsPlaying;
    }

    public void setmIsPlaying(boolean mIsPlaying) {
        this.mIsPlaying = mIsPlaying;
    }

    public DeviceModel getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(DeviceModel deviceModel) {
        this.deviceModel = deviceModel;
    }

    /**
     * The presenter supplies the shared camera object, blurs snapshots and runs the WebSocket
     * timeout for camera on/off requests.
     */
    @Override
    public MonitorPresenter createPresenter() {
        return new MonitorPresenter(ManagerProvider.providerDeviceManager(), getActivity());
    }


    /**
     * Casts without a check: an activity that does not implement MonitorClick throws
     * ClassCastException here.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        monitorClickListener = (MonitorClick)activity;
    }

    /**
     * Marks the first resume so that onResume starts playback without LISTEN_SPEAK_DELAY; onPause
     * clears the flag.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.d(TAG + "===============onCreate");

        isFirstIn = true;
    }

    /**
     * Clears the listeners of both decoder views and detaches them from the camera, then drops the
     * click listeners on the images. onDestroyView has already run by this point, so the camera is
     * already disconnected.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.d(TAG + "===============onDestroy");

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
        if (mCurrImg != null){
            mCurrImg.setOnClickListener(null);
        }
        if (mPlayImg != null){
            mPlayImg.setOnClickListener(null);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Requires a Serializable "deviceModel" argument, because initUI and onResume dereference
        // deviceModel without a null check.
        super.onViewCreated(view, savedInstanceState);
        DebugLog.d(TAG + "===============onViewCreated");
        /* 注册RxBus */
        RxBusUtil.register(this);

        /* 获取参数 例如：设备模型 上级页面传递(deviceName、serialNumber、UUID) */
        deviceModel = (DeviceModel) getArguments().getSerializable("deviceModel");
        /* 视频质量级别：低质量 */
        quality_send_level = QUALITY_LOW;

        /* 初始化界面元素 */
        mIconImg = view.findViewById(R.id.device_icon);
        mDeviceNameTV = view.findViewById(R.id.device_name);
        mDeviceStatusTV = view.findViewById(R.id.device_status_text);
        mDeviceConnectStatusTV = view.findViewById(R.id.device_status_connect);
        mCurrImg = view.findViewById(R.id.curr_img);
        // Tapping the still image asks the host to show its arrow, the same action as tapping
        // either decoder view.
        mCurrImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (monitorClickListener != null){
                    monitorClickListener.arrowShow();
                }
            }
        });
        mOfflineTV = view.findViewById(R.id.offline_txt);
        mProgressbar = view.findViewById(R.id.progress_bar);
        mCameraLayout = view.findViewById(R.id.camera_close_layout);
        cameraCloseSwitch = (SwitchButton) view.findViewById(R.id.camera_switch);
        // Both on and off changes call OpenCamera, which always sends the open request with true.
        cameraCloseSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                OpenCamera();
            }
        });
        mPlayImg = view.findViewById(R.id.play_img);
        // Hides the overlays and shows the progress bar, then playSens8 runs the connection ladder
        // again and arms a fresh 30 second watchdog.
        mPlayImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPlayImg.setVisibility(View.GONE);
                mPlayLayout.setVisibility(View.GONE);
                mCurrImg.setVisibility(View.GONE);
                mProgressbar.setVisibility(View.VISIBLE);
                /* 开始启动播放视频 */
                playSens8(false);
            }
        });
        mMosicTV = view.findViewById(R.id.mosic_tv);
        mPlayLayout = view.findViewById(R.id.play_layout);
        mStateTxt = view.findViewById(R.id.state_txt);
        // initUI finds the decoder views through rootView, so the field must be assigned before
        // the call.
        rootView = view;
        initUI();
    }


    /**
     * initUI 初始化界面元素
     */
    private void initUI() {
        // getResources in the status section below throws if the fragment is detached, so the
        // method returns early in that case.
        if (!isAdded()) {
            return;
        }
        /* 控制图像模糊 */
        alarmRuleSettingModel = new Gson().fromJson(deviceModel.getDss().getAlarmRuleSetting(),
                new TypeToken<LightAlarmRuleSettingModel>() {
                }.getType());

        // A cameraVagueType of 1 selects the low blur preset, and any other value selects high.
        // Nothing here is set when privacy blur is off, and blurryRadius and blurrySampling then
        // stay 0.
        if (null != alarmRuleSettingModel && alarmRuleSettingModel.IsOpneCameraSecret()) {
            if (alarmRuleSettingModel.cameraVagueType() == 1) {
                blurryConfigModule = new BlurryConfigModule(BlurryConfigModule.BlurryQuality.low);
            } else {
                blurryConfigModule = new BlurryConfigModule(BlurryConfigModule.BlurryQuality.high);
            }
            blurryRadius = blurryConfigModule.getRadiu();
            blurrySampling = blurryConfigModule.getSampling();
            presenter.setRadius(blurryRadius);
            presenter.setDegree(blurrySampling / (float) 100);

        }

        // The presenter returns the camera for this UID, and playSens8, the callbacks and the
        // lifecycle methods all use that same instance.
        mDevUID = deviceModel.getDeviceUUID();
        /* 建立并获取客户端 */
        myCamera = presenter.getCamera(mDevUID);
        /* 配置设备数据 传递信息 */
        mDevice = new DeviceInfo(1L, "9fc2cf36-ab69-4b30-b218-ae233a529f30",
                deviceModel.getDeviceName(), mDevUID,
                PrefUtil.getInstance(SensApp.getContext()).getHeaderToken(),
                deviceModel.getSerialNumber(), "", 3, 0, null,
                141, 0);

        // Both decoder views exist in the layout, and isRunSoft decides which container is shown.
        // isRunSoft is false on first creation, so the hardware path is the default.
        mSoftMonitor = (IMonitor) rootView.findViewById(R.id.softmonitorportrait);
        mHardMonitor = (IMonitor) rootView.findViewById(R.id.hardmonitorportrait);

        if (isRunSoft == false) {
            rootView.findViewById(R.id.soft_layout_portrait).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.hard_layout_portrait).setVisibility(View.VISIBLE);
            // Registering as MediaCodecListener routes the hardware view's reports, including
            // receiveFrameDataForMediaCodec, to this fragment.
            mHardMonitor.setMediaCodecListener(this);
            mHardMonitor.setMaxZoom(10);
            mHardMonitor.enableDither(myCamera.mEnableDither);
            mSoftMonitor.setMonitorBackgroundColor(Color.WHITE);
            mHardMonitor.attachCamera(myCamera, DEFAULT_CHANNEL);
            // Clears frames the hardware view queued before this attach, so the display starts
            // from the current stream.
            mHardMonitor.cleanFrameQueue();
            mHardMonitor.SetOnMonitorClickListener(new MonitorClickListener() {
                @Override
                public void OnClick() {
                    if (monitorClickListener != null){
                        monitorClickListener.arrowShow();
                    }

                }
            });
        } else {
            rootView.findViewById(R.id.soft_layout_portrait).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.hard_layout_portrait).setVisibility(View.INVISIBLE);
            mSoftMonitor.setMaxZoom(10);
            mSoftMonitor.enableDither(myCamera.mEnableDither);
            mSoftMonitor.setMonitorBackgroundColor(Color.WHITE);
            mSoftMonitor.attachCamera(myCamera, DEFAULT_CHANNEL);
            mSoftMonitor.SetOnMonitorClickListener(new MonitorClickListener() {
                @Override
                public void OnClick() {
                    if (monitorClickListener != null){
                        monitorClickListener.arrowShow();
                    }
                }
            });
        }


        // Only types 1 and 2 get an icon here; any other type keeps whatever the layout defines.
        if (deviceModel.getDeviceType() == 1) {
            mIconImg.setImageResource(R.mipmap.home_devicetype_sens8);
        } else if (deviceModel.getDeviceType() == 2) {
            mIconImg.setImageResource(R.mipmap.home_devicetype_light);
        }
        mDeviceNameTV.setText(deviceModel.getDeviceName());
        Drawable drawable = null;
        // A null online status counts as online, here and in onResume. For example, a status of 0
        // takes this branch and shows the offline snapshot with a gray dot.
        if (deviceModel.getOnlineStatus() != null && deviceModel.getOnlineStatus() != 1) {
            /* 状态为：离线 */
            loadLocalImg();
            mCurrImg.setVisibility(View.VISIBLE);
            mOfflineTV.setVisibility(View.VISIBLE);
            mDeviceStatusTV.setVisibility(View.VISIBLE);
            mDeviceStatusTV.setText("离线");
            mProgressbar.setVisibility(View.GONE);
            drawable = getResources().getDrawable(R.drawable.point_5_5_gray);
        } else {
            // The order of checks decides the label: camera closed first, then work mode 6, then
            // the arm value. An arm value other than "on" or "off" leaves the label text and dot
            // unchanged.
            if (deviceModel.isOpenCamera() == false) {
                /* 状态为：关闭摄像头 */
                mDeviceStatusTV.setVisibility(View.VISIBLE);
                mDeviceStatusTV.setText("已撤防");
                drawable = getResources().getDrawable(R.drawable.point_5_5_orange);
            } else {
                mDeviceStatusTV.setVisibility(View.VISIBLE);
                if (deviceModel.getDss() != null && deviceModel.getDss().getWorkMode() == 6) {
                    mDeviceStatusTV.setText("夜间看护");
                    drawable = getResources().getDrawable(R.drawable.point_5_5_purple);
                } else {
                    if (!TextUtils.isEmpty(deviceModel.getArm()) && deviceModel.getArm().equals("off")) {
                        /* 状态为：未布防 */
                        mDeviceStatusTV.setText("已撤防");
                        drawable = getResources().getDrawable(R.drawable.point_5_5_orange);
                    } else if (!TextUtils.isEmpty(deviceModel.getArm()) && deviceModel.getArm().equals("on")) {
                        /* 状态为：已布防 */
                        mDeviceStatusTV.setText("防护中");
                        drawable = getResources().getDrawable(R.drawable.point_5_5_green);
                    }
                }
            }
        }
        // drawable stays null when no status branch matched, and then no dot is drawn.
        if (drawable != null) {
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mDeviceStatusTV.setCompoundDrawables(drawable, null, null, null);
        }
    }

    @Override
    public void onResume() {
        // Uses the same online rule as initUI. With privacy blur on, only the blurred snapshot is
        // shown and no stream is started.
        super.onResume();
        /* 设备在线时处理视频播放 */
        if (deviceModel.getOnlineStatus() == null || deviceModel.getOnlineStatus() == 1) {
            if (deviceModel.isOpenCamera()) {
                /* 控制图像模糊 */
                if (null != alarmRuleSettingModel && alarmRuleSettingModel.IsOpneCameraSecret()) {
                    mCurrImg.setVisibility(View.VISIBLE);
                    loadLocalMosicImg();
                } else {
                    DebugLog.d("timeinterval == onResume" + System.currentTimeMillis());
                    /* 开始启动播放视频 */
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playSens8(false);
                        }
                    }, isFirstIn ? 0 : LISTEN_SPEAK_DELAY);
                }
            } else {
                mProgressbar.setVisibility(View.GONE);
                loadLocalImg();
                mCurrImg.setVisibility(View.VISIBLE);
                mCameraLayout.setVisibility(View.VISIBLE);
            }
        }
        DebugLog.d(TAG + "===============onResume");
    }

    /**
     * Stops the show and unregisters the listener but keeps the session open. The next playSens8
     * can then often skip straight to commandSetStreamReq and startShow.
     */
    @Override
    public void onPause() {
        super.onPause();

        isFirstIn = false;
        if (myCamera != null) {
            mIsPlaying = false;
            myCamera.stopShow(DEFAULT_CHANNEL);
            myCamera.unregisterIOTCListener(this);
        }

        DebugLog.d(TAG + "===============onPause");

    }

    /**
     * Public so the host can drop the session; onDestroyView also disconnects on its own.
     */
    public void disConnect() {
        if (myCamera != null) {
            myCamera.disconnect();
        }
    }


    /**
     * Cleanup order: queued work is removed first, then the camera listener is detached and the
     * session closed. The RxBus unregister pairs with the register in onViewCreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DebugLog.d(TAG + "===============onDestroyView");

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (myCamera != null) {
            myCamera.SetCameraListener(null);
            myCamera.disconnect();
        }

        /* 注销RxBus */
        RxBusUtil.unRegister(this);

    }

    @Override
    public void monitorIsReady() {

    }

    @Override
    public void zoomSurface(float scale) {

    }


    /**
     * playSens8  tutk  初始化播放连接
     */
    private void playSens8(boolean isFirstPlay) {

        /* 处理超时连接 */
        handler.postDelayed(FailTimeRunable, FAIL_TIME);

        // The listener is registered before any connect step so that the resulting session and
        // channel states reach callback(). onPause unregisters it, so every play registers it
        // again.
        myCamera.registerIOTCListener(this);
        // The ladder goes through three stages: with no session, connect and wait for a state
        // message; with a session but no channel, start channel 0; with both, request the stream
        // quality and start the show.
        if (!myCamera.isSessionConnected()) {
            /* 点位未建立连接 */
            DebugLog.d(TAG + "isSessionConnected false");
            /* 重新建立点位连接 */
            myCamera.connect(mDevUID);
        } else {
            DebugLog.d(TAG + "isSessionConnected true");

            if (!myCamera.isChannelConnected(DEFAULT_CHANNEL)) {
                /* 重新建立命令连接 */
                DebugLog.d(TAG + "isChannelConnected false");
                myCamera.start(DEFAULT_CHANNEL, mDevice.View_Account, mDevice.View_Password);
            } else {
                DebugLog.d(TAG + "isChannelConnected true");
                myCamera.commandSetStreamReq(DEFAULT_CHANNEL, (byte) quality_send_level);
                myCamera.startShow(DEFAULT_CHANNEL, true, isRunSoft, false);
            }

        }

    }


    /**
     * Handles the "bug_tag_pb_terminate" bus event on the main thread by triggering the activity's
     * back action.
     */
    @Subscribe(tags = {
            @Tag("bug_tag_pb_terminate")
    }, thread = EventThread.MAIN_THREAD)
    public void teiminate(String event) {
        getActivity().onBackPressed();
    }

    /**
     * The first frame cancels the playback watchdog and hides the progress bar. Frame size is
     * recorded only for channel 0 of this fragment's camera, and the log shows the width from
     * before this update.
     */
    @Override
    public void receiveFrameData(Camera camera, int avChannel, int mVideoWidth, int mVideoHeight, boolean isKeyFrame) {
        DebugLog.d(TAG + "==== receiveFrameData==== mVideoWidth = " + this.mVideoWidth);
        if (!mIsPlaying) {
            handler.removeCallbacks(FailTimeRunable);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    DebugLog.d(TAG + "==== receiveFrameData==== dissProgressDialog = ");
                    mIsPlaying = true;
                    /* 关闭ProgressBar */
                    mProgressbar.setVisibility(View.GONE);
                    if (monitorClickListener != null){
                        monitorClickListener.updatePlaying();
                    }
                }
            });
        }

        if ((myCamera == camera) && (avChannel == 0)) {
            this.mVideoWidth = mVideoWidth;
            this.mVideoHeight = mVideoHeight;
        }
    }

    /**
     * This callback carries no frame size, so the size is read from the hardware view. The
     * getClass().equals check matches NewMediaCodecMonitor exactly and not its subclasses.
     */
    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length, int frameNo, byte[] frmInfoBuf, boolean isKeyFrame, int codecId) {

        if (!mIsPlaying) {
            handler.removeCallbacks(FailTimeRunable);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    DebugLog.d(TAG + "==== receiveFrameData==== dissProgressDialog = ");
                    /* 关闭ProgressBar */
                    mProgressbar.setVisibility(View.GONE);
                    mIsPlaying = true;

                    if (monitorClickListener != null){
                        monitorClickListener.updatePlaying();
                    }
                }
            });
        }

        DebugLog.i(TAG + "==== receiveFrameDataForMediaCodec ==== mVideoWidth = " + this.mVideoWidth + " b =  " + isKeyFrame);
        if (mHardMonitor != null && mHardMonitor.getClass().equals(NewMediaCodecMonitor.class)) {
            if (mVideoWidth != ((NewMediaCodecMonitor) mHardMonitor).getVideoWidth() || mVideoHeight != ((NewMediaCodecMonitor) mHardMonitor).getVideoHeight()) {
                mVideoWidth = ((NewMediaCodecMonitor) mHardMonitor).getVideoWidth();
                mVideoHeight = ((NewMediaCodecMonitor) mHardMonitor).getVideoHeight();
            }
            /* 关键帧到达但硬解码仍无画面时计数，超过次数则切换为软解码 */
            if (isKeyFrame && this.mVideoWidth == 0) {
                checkForHw++;
            } else if (this.mVideoWidth > 0) {
                checkForHw = 0;
            }

            // Worked case: six key frames arriving while the width stays 0 raise the counter to 6,
            // which is above 5, so it resets and Unavailable runs on the UI thread. Non-key frames
            // leave the counter unchanged, and any frame after the width becomes positive resets
            // it to 0.
            if (checkForHw > 5) {
                checkForHw = 0;
                DebugLog.i(TAG + "==== receiveFrameDataForMediaCodec ==== mVideoWidth =    Unavailable");

                HandlerUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Unavailable();
                    }
                });
            }
        }

    }

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {
        DebugLog.d(TAG + "receiveFrameInfo");

        // Only this camera's channel 0 is forwarded. callback() answers by checking the session
        // and logging its mode.
        if (myCamera == camera && avChannel == 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", avChannel);
            Message message = handler.obtainMessage();
            message.what = STS_CHANGE_CHANNEL_STREAMINFO;
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }

    @Override
    public void receiveSessionInfo(Camera camera, int sessionState) {
        DebugLog.d(TAG + "receiveSessionInfo");
        // The bundle is empty, so callback() reads avChannel as the default 0, and case 2's
        // channel test passes for session messages.
        if (myCamera == camera) {
            Bundle bundle = new Bundle();
            Message message = handler.obtainMessage();
            message.what = sessionState;
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }

    @Override
    public void receiveChannelInfo(Camera camera, int sessionChannel, int channelState) {
        DebugLog.d(TAG + "receiveChannelInfo");
        // Channel states use the same what codes as session states, so callback() handles both
        // through the same cases.
        if (camera == myCamera && sessionChannel == 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", sessionChannel);
            Message message = handler.obtainMessage();
            message.what = channelState;
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
        DebugLog.d(TAG + "receiveIOCtrlData");
        // The what code is the IOCtrl message type, and the payload travels under "data" for cases
        // such as 801.
        if (myCamera == camera) {
            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", avChannel);
            bundle.putByteArray("data", data);

            Message message = handler.obtainMessage();
            message.what = avIOCtrlMsgType;
            message.setData(bundle);
            handler.sendMessage(message);
        }

    }

    @Override
    public void retStartChannel(Camera camera, int avChannel, int nFliter) {
        DebugLog.d(TAG + "retStartChannel");
        // The start result is stored under "ret" and sent as START_CHANNEL_RET.
        if (myCamera == camera) {
            Bundle bundle = new Bundle();
            bundle.putInt("ret", nFliter);
            Message message = handler.obtainMessage();
            message.what = START_CHANNEL_RET;
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }

    @Override
    public void retStartListen(Camera camera, int avChannel, Boolean nFliter) {
        DebugLog.d(TAG + "retStartListen");
    }

    @Override
    public void debugSessionInfo(Camera camera, int i) {
        DebugLog.d(TAG + "debugSessionInfo-------i = ----" + i);
        // All three debug hooks log and then post STS_CHANGE_DEBUGINFO with no data.
        if (myCamera == camera) {
            Message message = handler.obtainMessage();
            message.what = STS_CHANGE_DEBUGINFO;
            handler.sendMessage(message);
        }
    }

    @Override
    public void debugChannelInfo(Camera camera, int i, int i1) {
        DebugLog.d(TAG + "debugChannelInfo");
        if (myCamera == camera) {
            Message message = handler.obtainMessage();
            message.what = STS_CHANGE_DEBUGINFO;
            handler.sendMessage(message);
        }
    }

    @Override
    public void debugIOCtrlData(Camera camera, int i, int i1, int i2, byte[] bytes) {
        DebugLog.d(TAG + "debugIOCtrlData");
        if (myCamera == camera) {
            Message message = handler.obtainMessage();
            message.what = STS_CHANGE_DEBUGINFO;
            handler.sendMessage(message);
        }
    }

    @Override
    public void OnSnapshotComplete() {

    }

    /**
     * Counts key frames that arrive while the hardware decoder still reports width 0; a count
     * above 5 triggers Unavailable.
     */
    private int checkForHw = 0;

    @Override
    public void Unavailable() {

        // The flag makes this a one-shot switch, so repeated hardware failure reports do not
        // restart the show again.
        if (isRunSoft == true)
            return;

        isRunSoft = true;

        // Both monitors are detached. The software one is attached again when the show restarts.
        if (mSoftMonitor != null) {
            mSoftMonitor.deattachCamera();
        }

        if (mHardMonitor != null) {
            mHardMonitor.deattachCamera();
        }

        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (myCamera != null) {
                    myCamera.stopShow(0);
                    // The show is stopped and then started again after a one-second delay, with
                    // isRunSoft now true so the library decodes in software. The software view is
                    // then attached to the restarted show.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            myCamera.startShow(0, true, isRunSoft, false);
                            attachSoftMonitor();
                        }
                    }, 1 * 1000);
                }

            }
        });
    }

    /**
     * Swaps the visible container to the software view and attaches it to channel 0 of the current
     * camera.
     */
    private void attachSoftMonitor() {
        rootView.findViewById(R.id.soft_layout_portrait).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.hard_layout_portrait).setVisibility(View.INVISIBLE);
        if (mSoftMonitor != null) {
            mSoftMonitor.attachCamera(myCamera, DEFAULT_CHANNEL);
        }
    }

    /**
     * Runs only if no frame arrives within FAIL_TIME of a playSens8 call. It restores the still
     * snapshot and the play button so the user can retry.
     */
    private Runnable FailTimeRunable = new Runnable() {
        @Override
        public void run() {
            /* 超过最大连接时间，显示本地图片并提示播放失败 */
            mProgressbar.setVisibility(View.GONE);
            mCurrImg.setVisibility(View.VISIBLE);
            loadLocalImg();
            mPlayImg.setVisibility(View.VISIBLE);
            t(getResources().getString(R.string.device_play_error));
        }
    };

    @Override
    public void callback(Message msg) {
        super.callback(msg);
        // Keys missing from the message read as defaults: avChannel as 0 and data as null. Only
        // IOCtrl messages carry data.
        Bundle bundle = msg.getData();
        int nValue = bundle.getInt("avChannel");
        byte[] data = bundle.getByteArray("data");
        bundle.getInt("ret", -1);
        St_SInfo sInfo = new St_SInfo();
        DebugLog.d(TAG + " callback " + msg.what);
        switch (msg.what) {
            case STS_SNAPSHOT_SCANED: {
                t(getResources().getString(R.string.tips_snapshot_ok));
                break;
            }
            case STS_CHANGE_CHANNEL_STREAMINFO: {
                // Uses the current session ID to fill sInfo, and only logs the connection mode.
                IOTCAPIs.IOTC_Session_Check(myCamera.getMSID(), sInfo);
                DebugLog.d(TAG + "live mode = " + (int) sInfo.Mode);
                break;
            }
            case 1: {
                /* 正在链接状态 */
                mDeviceConnectStatusTV.setVisibility(View.GONE);
                mDeviceConnectStatusTV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.connecting), null, null, null);
                mDeviceConnectStatusTV.setText(R.string.camera_connection_state_connecting);
                break;
            }
            // For these states the session is closed rather than retried. The play button handler
            // hides mPlayLayout again and restarts playSens8.
            case 3:
            case 4:
            case 5:
            case 6:
            case 8:
                /* 链接错误状态 */
                myCamera.disconnect();
                if (mPlayLayout != null){
                    mPlayLayout.setVisibility(View.VISIBLE);
                }
                if (mStateTxt != null){
                    mStateTxt.setVisibility(View.VISIBLE);
                }
                break;
            case 2: {
                /* 正在检测 通道状态 */
                if (myCamera.isSessionConnected() && (nValue == 0) && myCamera.isChannelConnected(DEFAULT_CHANNEL)) {
                    /* 通道连接状态正常 */
                    DebugLog.d(TAG + " callback channel ok" + msg.what);
                    mDeviceConnectStatusTV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.connected), null, null, null);
                    mDeviceConnectStatusTV.setText(R.string.camera_connection_state_connected);
                    /*  开始申请视频通道流 */
                    myCamera.commandSetStreamReq(DEFAULT_CHANNEL, (byte) quality_send_level);
                    /* 开始播放视频 */
                    myCamera.startShow(DEFAULT_CHANNEL, true, isRunSoft, false);

                    // Attaches whichever decoder view isRunSoft selects, matching the decoder mode
                    // just passed to startShow.
                    if (isRunSoft) {
                        mSoftMonitor.attachCamera(myCamera, DEFAULT_CHANNEL);
                    } else {
                        if (mHardMonitor != null)
                            mHardMonitor.attachCamera(myCamera, DEFAULT_CHANNEL);
                    }

                } else if (myCamera.isSessionConnected()) {
                    /* 通道连接状态异常 */
                    DebugLog.d(TAG + " callback channel not ok" + msg.what);
                    myCamera.start(DEFAULT_CHANNEL, mDevice.View_Account, mDevice.View_Password);
                }
                break;
            }

            case 801: {
                /* 质量显示 */
                byte[] btResult = new byte[4];
                // Reads the first four payload bytes as an int with Packet.byteArrayToInt_Little
                // and only logs it. A null or shorter payload makes arraycopy throw.
                System.arraycopy(data, 0, btResult, 0, 4);
                int ret_res = Packet.byteArrayToInt_Little(btResult);
                DebugLog.d(TAG + " callback quality ret = " + ret_res);
                break;
            }
            case 819:
            case 80880:
                /* 切换为软解码后重新播放 */
                isRunSoft = true;
                if (mHardMonitor != null) {
                    mHardMonitor.deattachCamera();
                }
                rootView.findViewById(R.id.soft_layout_portrait).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.hard_layout_portrait).setVisibility(View.INVISIBLE);
                playSens8(false);
                if (myCamera.isSessionConnected() && myCamera.isChannelConnected(DEFAULT_CHANNEL)) {
                    attachSoftMonitor();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts the presenter's reply timeout before sending the open request. The reply arrives as
     * the "bug_tag_device_camera_monitor" event, and a missing reply ends in
     * CameraCloseWebSocketTimeOut.
     */
    private void OpenCamera() {
        presenter.CheckCameraCloseStatuWSTimeOut();
        WsManager.start(SensApp.getContext()).sendMessage(WsHelper.SendDeviceCamera(deviceModel.getSerialNumber(), true));
    }

    @Subscribe(
            tags = {
                    @Tag("bug_tag_device_camera_monitor")
            }, thread = EventThread.MAIN_THREAD
    )
    public void SendDeviceCameraSuccess(String event) {
        // The timeout is ended before the event is parsed, so any event with this tag stops it,
        // even one for another device.
        presenter.EndCameraCloseStatuWsTimeOutcheck();
        // Expects "state,serial", for example "0,S1": exactly two parts, and the serial must match
        // this device. A state of "0" marks the camera open, and any other value marks it closed.
        String[] tag = event.split(",");
        if (tag.length == 2) {
            if (tag[1].equals(deviceModel.getSerialNumber())) {
                if (null != alarmRuleSettingModel && alarmRuleSettingModel.IsOpneCameraSecret()) {
                    mCameraLayout.setVisibility(tag[0].equals("0") ? View.GONE : View.VISIBLE);
                    cameraCloseSwitch.setChecked(tag[0].equals("0") ? true : false);
                    deviceModel.setOpenCamera(tag[0].equals("0") ? true : false);
                    loadLocalMosicImg();
                } else {
                    mCameraLayout.setVisibility(tag[0].equals("0") ? View.GONE : View.VISIBLE);
                    cameraCloseSwitch.setChecked(tag[0].equals("0") ? true : false);
                    deviceModel.setOpenCamera(tag[0].equals("0") ? true : false);
                    mPlayImg.setVisibility(tag[0].equals("0") ? View.VISIBLE : View.GONE);
                }
                if (tag[0].equals("0")) {
                    // Rebroadcasts the confirmed state with this device's serial under an open or
                    // close tag.
                    RxBusUtil.post("bus_tag_send_to_camera_open", deviceModel.getSerialNumber());
                } else {
                    RxBusUtil.post("bus_tag_send_to_camera_close", deviceModel.getSerialNumber());
                }

            }
        }
    }

    @Override
    public void CameraCloseWebSocketTimeOut() {
        // With no reply in time, the switch and the model both revert to closed and the play
        // button is hidden.
        cameraCloseSwitch.setChecked(false);
        mPlayImg.setVisibility(View.GONE);
        deviceModel.setOpenCamera(false);
    }


    /**
     * Uses the snapshot file cached for this device UID when it exists, and otherwise the default
     * image. Device types other than 1 and 2 get no image.
     */
    private void loadLocalImg() {
        if (deviceModel.getDeviceType() == 1 || deviceModel.getDeviceType() == 2) {
            String url = FileUtil.getCurHomeImg(SensApp.getContext(), deviceModel.getDeviceUUID());
            if (!TextUtils.isEmpty(url)) {
                if (new File(url).exists()) {
                    GlideUtil.loadImageView(SensApp.getContext(), url, mCurrImg);
                } else {
                    if (deviceModel.getDeviceType() == 1 || deviceModel.getDeviceType() == 2) {
                        GlideUtil.loadImageView(SensApp.getContext(), R.mipmap.sens8_default, mCurrImg);
                    }
                }
            } else {
                if (deviceModel.getDeviceType() == 1 || deviceModel.getDeviceType() == 2) {
                    GlideUtil.loadImageView(SensApp.getContext(), R.mipmap.sens8_default, mCurrImg);
                }
            }
        }
    }

    /**
     * Same file lookup as loadLocalImg, but the snapshot is decoded and blurred by the presenter,
     * and the mosaic label is shown in every fallback case.
     */
    private void loadLocalMosicImg() {
        if (deviceModel.getDeviceType() == 1 || deviceModel.getDeviceType() == 2) {
            String url = FileUtil.getCurHomeImg(SensApp.getContext(), deviceModel.getDeviceUUID());
            if (!TextUtils.isEmpty(url)) {
                if (new File(url).exists()) {
                    mCurrImg.setVisibility(View.VISIBLE);
                    mMosicTV.setVisibility(View.VISIBLE);
                    mCurrImg.setImageBitmap(presenter.blur(UtilSens8.getDiskBitmap(url)));
                } else {
                    if (deviceModel.getDeviceType() == 1 || deviceModel.getDeviceType() == 2) {
                        GlideUtil.loadImageView(SensApp.getContext(), R.mipmap.sens8_default, mCurrImg);
                        mMosicTV.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (deviceModel.getDeviceType() == 1 || deviceModel.getDeviceType() == 2) {
                    GlideUtil.loadImageView(SensApp.getContext(), R.mipmap.sens8_default, mCurrImg);
                    mMosicTV.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void RefreshMosicaImg(Bitmap bitmap) {
        mCurrImg.setImageBitmap(bitmap);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_monitor;
    }

    /**
     * Callbacks the host activity must provide: updatePlaying runs after the first decoded frame,
     * and arrowShow runs when the image or a decoder view is tapped.
     */
    public interface MonitorClick{
        public void updatePlaying();
        public void arrowShow();
    }

    /**
     * Set in onAttach from the host activity. Every use checks it for null first.
     */
    private MonitorClick monitorClickListener;
}

/*
 * Shows a camera's live video full screen and lets the user place, name, save or delete one
 * motion-zone polygon drawn over it. onCreate reads the DeviceModel extra and turns on a blur
 * (mosaic) overlay when the stored alarm rules ask for it. It then connects the camera through
 * playSens8 and asks the presenter for the stored zone, which arrives in GetLightInfo and is
 * scaled from a 480x272 grid to the view size. The IOTC listener callbacks only pack their data
 * into Messages posted on handler, and callback switches on those same codes to reconnect, start
 * the channel or start the video. Save and delete each send one websocket message, then wait for
 * the RxBus result in motionResult, the presenter's timeout or an offline event.
 */
package com.calvonex.sens8CN.device.deviceinfo.motionzone;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.device.devicetutk.BlurryConfigModule;
import com.calvonex.sens8CN.device.light.LightAlarmRuleSettingModel;
import com.calvonex.sens8CN.device.light.LightInfoModel;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.model.SpannableConfModel;
import com.calvonex.sens8CN.model.WebSocketDeviceOffline;
import com.calvonex.sens8CN.ui.PointLineView;
import com.calvonex.sens8CN.ui.view.ConfirmDialog;
import com.calvonex.sens8CN.ui.view.LoadingDialog;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.FileUtil;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.util.RxBusUtil;
import com.calvonex.sens8CN.util.UtilSens8;
import com.calvonex.sens8CN.util.ValidationUtil;
import com.calvonex.sens8CN.wsmanager.WsHelper;
import com.calvonex.sens8CN.wsmanager.WsManager;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.CameraListener;
import com.tutk.IOTC.IMonitor;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MediaCodecListener;
import com.tutk.IOTC.NewMediaCodecMonitor;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.St_SInfo;
import com.tutk.kalay.DeviceInfo;
import com.tutk.kalay.MyCamera;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MotionLiveViewActivity extends BaseMvpActivity<MotionLiveView, MotionLivePresenter> implements MotionLiveView, IRegisterIOTCListener, MediaCodecListener, CameraListener {


    /**
     * Prefix for every DebugLog line written by this activity.
     */
    public static final String TAG = "tutkLog LiveViewActivity  ";
    /**
     * Milliseconds before FailTimeRunable dismisses the progress dialog when no frame has arrived;
     * both frame callbacks remove that runnable as soon as any frame comes in.
     */
    private final int FAIL_TIME = 30 * 1000;
    /**
     * Also the wait between restarting the video with startShow and restarting listening or
     * speaking, in playSens8, updateQualityLevel and setListenAndSpeak.
     */
    private final int LISTEN_SPEAK_DELAY = 1000; //进入后开始监听等功能的延时
    /**
     * Message code that retStartChannel posts, with the channel start result stored under "ret" in
     * the bundle.
     */
    private static final int START_CHANNEL_RET = 97;
    /**
     * 以下常量是定义状态清单
     */
    private static final int STS_CHANGE_DEBUGINFO = 0x60;
    /**
     * Posted after a user snapshot has been saved and sent to the media scanner; callback answers
     * it with a success toast.
     */
    private static final int STS_SNAPSHOT_SCANED = 0x62;
    /**
     * Posted by receiveFrameInfo for this activity's camera on channel 0.
     */
    private static final int STS_CHANGE_CHANNEL_STREAMINFO = 0x63;

    PointLineView pointLineLayout;
    ConstraintLayout bottomFunctionLayout;
    EditText motionNameEdt;
    ImageView cleanEdtImg;
    ImageView mosicImg;

    /**
     * Counts hardware-decoder frames flagged by the library while no video width is known yet;
     * once it passes 5, Unavailable switches to software decoding.
     */
    private int checkForHw;
    /**
     * Set by reScaleMonitor from the screen shape and the software monitor's current width.
     */
    private FrameMode mFrameMode = FrameMode.PORTRAIT;
    /**
     * Video size from the latest frame; zero until the first frame, and both reScaleMonitor and
     * updateQualityLevel treat zero as "no video yet".
     */
    private int mVideoWidth;
    private int mVideoHeight;


    /**
     * Kept even while audio is stopped in onPause, so playSens8(true) and updateQualityLevel can
     * restart speaking afterwards.
     */
    private boolean mIsSpeaking;

    private int mAlarmFlag;
    /**
     * Only one monitor is shown and attached at a time, chosen by isRunSoft.
     */
    private IMonitor mHardMonitor = null;
    private IMonitor mSoftMonitor = null;
    /**
     * Target path of a user snapshot; an empty value means none is pending, and OnSnapshotComplete
     * checks it before mImAutoFilePath.
     */
    private String mImgFilePath = "";
    /**
     * Target path of the snapshot taken in onBackPressed; when OnSnapshotComplete sees it set, it
     * publishes the file and finishes the activity.
     */
    private String mImAutoFilePath = "";

    /**
     * Non-null only when the alarm rules turn on camera privacy; frames are then handed to the
     * presenter for mosaic processing, and snapshots are replaced by the mosaic bitmap.
     */
    private BlurryConfigModule blurryConfigModule;
    /**
     * Latest mosaic result from RefreshMosicaImg, written over snapshot files by SaveMosicaBitmap.
     */
    private Bitmap saveBitmap;

    private String motionName;
    /**
     * Localized label of the last websocket operation (save or delete); motionResult compares it
     * with the save label to decide whether to show a success toast.
     */
    private String functionString;
    /**
     * True when no zone is stored; only then does the menu item seed a new default polygon.
     */
    private boolean canAdd;
    /**
     * Created in onCreateOptionsMenu; addEnable and addUnable dereference it to restyle its title.
     */
    private MenuItem menuItem;


    /**
     * UID of the camera; used to look up myCamera, connect and reconnect it, and find the cached
     * preview image.
     */
    private String mDevUID;
    private MyCamera myCamera;
    /**
     * Like mIsSpeaking, kept across onPause so playSens8(true) can restart listening.
     */
    private boolean mIsListening;
    /**
     * Becomes true only after the first frame dismisses the progress dialog; onPause and
     * updateQualityLevel set it back to false.
     */
    private boolean mIsPlaying;


    /**
     * Last stream quality requested; updateQualityLevel returns early when asked for the same
     * value.
     */
    private int quality_send_level = 3;
    private ConfirmDialog cleanPointDialog;
    /**
     * Device passed in by lanch; its UID, name, serial number and stored settings feed most of the
     * work below.
     */
    private DeviceModel deviceModel;
    private LightAlarmRuleSettingModel alarmRuleSettingModel;

    private LoadingDialog loadingDialog;
    /**
     * Supplies View_Account and View_Password for starting the channel, and AudioFormat for
     * initAudioFormat.
     */
    private DeviceInfo mDevice = null;
    /**
     * False means the hardware MediaCodec monitor is in use; Unavailable sets it to true, and
     * nothing in this class sets it back to false.
     */
    public boolean isRunSoft = false;
    /**
     * Main-thread queue for the messages built by the IOTC callbacks, and for the delayed
     * restarts, timeouts and the finish fallback; onDestroy clears it.
     */
    private Handler handler = new BaseMvpActivity.PushHandler(this);

    /**
     * Optional connection status label; every use checks it for null first.
     */
    private TextView mConnectStatus;

    /**
     * Path of the cached preview image that historyImg shows until live video starts.
     */
    private String homePath;


    /**
     * Placeholder image, hidden one second after the first frame arrives.
     */
    ImageView historyImg;


    @Override
    protected boolean showToolBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The stored settings are parsed first, because the blur setup must reach the presenter
        // before any frame comes in.
        super.onCreate(bundle);

        //先获取Model
        deviceModel = (DeviceModel) getIntent().getSerializableExtra(EXTRA_DEVICE);
        // Gson returns null for a null JSON string, so alarmRuleSettingModel can be null, and the
        // next check allows for that.
        alarmRuleSettingModel = new Gson().fromJson(deviceModel.getDss().getAlarmRuleSetting(), new TypeToken<LightAlarmRuleSettingModel>() {
        }.getType());

        // Vague type 1 selects low blur quality and any other value selects high; the sampling is
        // passed as a fraction, so a sampling of 50 gives a degree of 0.5.
        if (null != alarmRuleSettingModel && alarmRuleSettingModel.IsOpneCameraSecret()) {
            if (alarmRuleSettingModel.cameraVagueType() == 1) {
                blurryConfigModule = new BlurryConfigModule(BlurryConfigModule.BlurryQuality.low);
            } else {
                blurryConfigModule = new BlurryConfigModule(BlurryConfigModule.BlurryQuality.high);
            }
            presenter.setRadius(blurryConfigModule.getRadiu());
            presenter.setDegree(blurryConfigModule.getSampling() / 100.0f);
        }


        // Defaults until GetLightInfo or the user supplies a real zone name and operation.
        motionName = getString(R.string.motion_zone_default_name);
        functionString = getString(R.string.save);


        loadingDialog = new LoadingDialog(this);
        mDevUID = deviceModel.getDeviceUUID();

        // Without a camera for this UID the activity ends before any view is built, which is why
        // later lifecycle methods check myCamera for null.
        myCamera = presenter.getCamera(mDevUID);
        if (null == myCamera) {
            finish();
            return;
        }
        homePath = FileUtil.getCurHomeImg(this, deviceModel.getDeviceUUID());

        // Only View_Account, View_Password and AudioFormat of this object are read later; every
        // other argument is passed as it stands.
        mDevice = new DeviceInfo(1, "9fc2cf36-ab69-4b30-b218-ae233a529f30", deviceModel.getDeviceName(), mDevUID, PrefUtil.getInstance(SensApp.getContext()).getHeaderToken(), deviceModel.getSerialNumber(), "", 3, 0, null, 141, 0);

        // The dialog stays up until the first frame or until FailTimeRunable fires FAIL_TIME
        // later.
        showProgressDialog(R.string.creating_chanel, false);
        // First entry, so there is no listening or speaking state to restore.
        playSens8(false);


        //再获取点列阵
        presenter.GetLightInfo(deviceModel);

        handler.postDelayed(FailTimeRunable, FAIL_TIME);
        // Matches the QUALITY_LOW that playSens8 and callback request, so updateQualityLevel sees
        // no change for that level.
        quality_send_level = QUALITY_LOW;
        // Inflates the layout and attaches a monitor; pointLineLayout, motionNameEdt and the other
        // views are used only after this call.
        setupViewLandscape(isRunSoft);
        initCleanPointDialog();
        pointLineLayout.setTouchMoveListener(pointLineTouchMoveListener);


        // The cursor and the clear icon stay hidden until the name field is touched; the listener
        // returns false so the EditText still handles the touch itself.
        motionNameEdt.setCursorVisible(false);
        cleanEdtImg.setVisibility(View.INVISIBLE);

        motionNameEdt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                motionNameEdt.setCursorVisible(true);
                cleanEdtImg.setVisibility(View.VISIBLE);

                return false;
            }
        });

    }

    /**
     * Empties the zone name but keeps the cursor visible so the user can type a new name at once.
     */
    void cleanMotionEdit() {
        motionNameEdt.setText("");
        motionNameEdt.setCursorVisible(true);

    }


    /**
     * Saves the zone by sending "name:(x,y);(x,y)..." over the websocket after checking the name;
     * the result arrives in motionResult, WebSocketTimeOut or deviceUnLine, and each of these
     * dismisses the dialog.
     */
    void putWebSocket() {

        motionNameEdt.setCursorVisible(false);
        cleanEdtImg.setVisibility(View.INVISIBLE);
        motionName = motionNameEdt.getText().toString();

        // Resetting to the save label makes motionResult show the success toast for this request.
        functionString = getString(R.string.save);
        // An empty name or one rejected by isValidCodeHasZH only shows a toast; nothing is sent.
        if (TextUtils.isEmpty(motionName)) {
            t(getString(R.string.motion_zone_name_empty));
        } else {
            if (ValidationUtil.isValidCodeHasZH(motionName)) {
                showProgressDialog(R.string.empty, true);
                // The presenter's timeout must run before sending so that an unanswered request
                // ends in WebSocketTimeOut.
                presenter.CheckWebSocketTimeOut();
                // For a name "Door" and two points at view (480,272) and (960,544) in a 960x544
                // view, the payload is "Door:(240,136);(480,272)".
                WsManager.start(this).sendMessage(WsHelper.SetDeviceMotion(deviceModel, motionName + ":" + getPointLineString()));
            } else {
                t(getString(R.string.motion_zone_name_contain_illegal_characters));
            }
        }

    }


    /**
     * Opens the delete confirmation, but only when it exists and is not already showing, so
     * repeated taps do not stack dialogs.
     */
    void cleanSocket() {
        if (null != cleanPointDialog && !cleanPointDialog.isShowing()) {
            motionNameEdt.setCursorVisible(false);
            cleanEdtImg.setVisibility(View.INVISIBLE);
            cleanPointDialog.showTwoButton(false);
        }

    }


    /**
     * Builds the delete confirmation once: the first button cancels, the second sends an empty
     * zone string, and the empty result then resets the screen in motionResult.
     */
    private void initCleanPointDialog() {
        cleanPointDialog = new ConfirmDialog(this);
        cleanPointDialog.setTitle(R.string.notice);
        cleanPointDialog.setIcon(R.mipmap.dialog_error_icon);
        cleanPointDialog.setContent(getString(R.string.alert_remove_motion_zone));
        cleanPointDialog.setOKText(R.string.cancel);
        cleanPointDialog.setOK2Text(R.string.yes_confirm);
        cleanPointDialog.setOK2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cleanPointDialog.dismiss();
                // Recording delete here makes motionResult skip the success toast, which is shown
                // only for saves.
                functionString = getString(R.string.delete);
                showProgressDialog(R.string.empty, true);
                presenter.CheckWebSocketTimeOut();
                WsManager.start(MotionLiveViewActivity.this).sendMessage(WsHelper.SetDeviceMotion(deviceModel, ""));
            }
        });
    }


    /**
     * Picks one of three paths from the connection state: with no session it connects, and the
     * session callback later starts the channel; with a session but no channel it starts the
     * channel with mDevice's account; when both are up it requests low quality and starts the
     * video at once. The listener is registered first so callbacks from connect reach this
     * activity, and onPause unregisters it again.
     */
    private void playSens8(boolean isNeedRestore) {
        myCamera.registerIOTCListener(this);
        if (!myCamera.isSessionConnected()) {
            DebugLog.d(TAG + " isSessionConnected false");
            myCamera.connect(mDevUID);
        } else {
            DebugLog.d(TAG + " isSessionConnected true");
            if (myCamera.isChannelConnected(DEFAULT_CHANNEL)) {
                DebugLog.d(TAG + " isChannelConnected true");

                myCamera.commandSetStreamReq(DEFAULT_CHANNEL, (byte) QUALITY_LOW);
                myCamera.startShow(DEFAULT_CHANNEL, true, isRunSoft, false);
                // After onRestart, listening and speaking that were on before onPause are
                // restarted LISTEN_SPEAK_DELAY after startShow.
                if (isNeedRestore) {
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
            } else {
                DebugLog.d(TAG + " isChannelConnected false");
                myCamera.start(DEFAULT_CHANNEL, mDevice.View_Account, mDevice.View_Password);
            }
        }
    }


    /**
     * Changes the camera's audio input codec only when it differs from mDevice.AudioFormat.
     */
    private void initAudioFormat() {
        if (mDevice.AudioFormat != myCamera.getAudioInputCodecId(DEFAULT_CHANNEL)) {
            myCamera.setAudioInputCodecId(DEFAULT_CHANNEL, mDevice.AudioFormat);
        }
    }

    @Override
    public MotionLivePresenter createPresenter() {
        return new MotionLivePresenter(ManagerProvider.providerDeviceManager(), this);
    }


    void showDeniedForCamera() {
    }

    void showNeverAskForCamera() {

    }

    /**
     * Starts this activity with the device as a serializable extra, which onCreate reads back
     * under EXTRA_DEVICE.
     */
    public static void lanch(Context context, DeviceModel deviceModel) {
        Intent intent = new Intent();
        intent.setClass(context, MotionLiveViewActivity.class);
        intent.putExtra(EXTRA_DEVICE, deviceModel);
        context.startActivity(intent);
    }

    public static final String EXTRA_DEVICE = "extra_device";

    /**
     * Sent as a byte to commandSetStreamReq; a smaller value asks for higher quality.
     */
    public static final int QUALITY_HIGH = 1;
    public static final int QUALITY_MIDDLE = 3;
    public static final int QUALITY_LOW = 5;
    /**
     * All stream work uses channel 0; the calls that pass a literal 0 refer to the same channel.
     */
    public static final int DEFAULT_CHANNEL = 0;

    /**
     * Records how the software monitor was last sized by reScaleMonitor.
     */
    enum FrameMode {PORTRAIT, LANDSCAPE_ROW_MAJOR, LANDSCAPE_COL_MAJOR}


    /**
     * Forces the Simplified Chinese locale on the app Resources, so layouts inflated and strings
     * loaded afterwards resolve to Chinese resources whatever the system language.
     */
    private void refreshChinaLocal() {
        Resources resources = getResources();// 获得res资源对象
        android.content.res.Configuration config = resources.getConfiguration();// 获得设置对象
        DisplayMetrics dm = resources.getDisplayMetrics();// 获得屏幕参数：主要是分辨率，像素等。
        config.locale = Locale.CHINA; // 简体中文
        resources.updateConfiguration(config, dm);
    }


    /**
     * Runs refreshChinaLocal before setContentView so the layout inflates with the forced locale;
     * registers this object with RxBus, which onDestroy undoes; shows the cached preview; then
     * makes one monitor visible and attaches the camera to it. The parameter hides the field of
     * the same name.
     */
    private void setupViewLandscape(boolean isRunSoft) {
        refreshChinaLocal();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.motion_activity_live_land);
        RxBusUtil.register(this);

        setTitle(getString(R.string.motion_zone));

        // Falls back to the bundled default image when no cached path exists or the file is gone.
        if (TextUtils.isEmpty(homePath)) {
            historyImg.setBackgroundResource(R.mipmap.sens8_default);
        } else {
            File file = new File(homePath);
            if (file.exists()) {
                historyImg.setBackground(Drawable.createFromPath(homePath));
            } else {
                historyImg.setBackgroundResource(R.mipmap.sens8_default);

            }
        }

        mSoftMonitor = (IMonitor) findViewById(R.id.soft_monitor_land);
        mHardMonitor = (IMonitor) findViewById(R.id.hard_monitor_land);

        // On the hardware path this activity becomes the MediaCodecListener, so
        // receiveFrameDataForMediaCodec and Unavailable are called here; cleanFrameQueue drops any
        // frames left from before.
        if (!isRunSoft) {
            findViewById(R.id.soft_layout_land).setVisibility(View.INVISIBLE);
            findViewById(R.id.hard_layout_land).setVisibility(View.VISIBLE);

            mHardMonitor.setMediaCodecListener(this);
            mHardMonitor.setMaxZoom(10.0f);
            mSoftMonitor.setMonitorBackgroundColor(Color.WHITE);

            mHardMonitor.enableDither(myCamera.mEnableDither);
            mHardMonitor.attachCamera(myCamera, DEFAULT_CHANNEL);
            mHardMonitor.cleanFrameQueue();

        } else {
            findViewById(R.id.soft_layout_land).setVisibility(View.VISIBLE);
            findViewById(R.id.hard_layout_land).setVisibility(View.INVISIBLE);

            mSoftMonitor.setMaxZoom(10.0f);
            mSoftMonitor.enableDither(myCamera.mEnableDither);
            mSoftMonitor.setMonitorBackgroundColor(Color.WHITE);


            mSoftMonitor.attachCamera(myCamera, DEFAULT_CHANNEL);

        }

    }


    /**
     * An RxBus event on this tag behaves like the back button, snapshot step included.
     */
    @Subscribe(tags = @Tag("bug_tag_pb_terminate"), thread = EventThread.MAIN_THREAD)
    public void teiminate(String result) {
        onBackPressed();
    }

    @Override
    protected void onPause() {
        // Stops audio and video and unregisters the listener while keeping the audio flags;
        // mIsPlaying is cleared so the next first frame dismisses a dialog again and a back press
        // exits directly.
        super.onPause();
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

    @Override
    protected void onRestart() {
        super.onRestart();
        // Same start sequence as onCreate, but with isNeedRestore true so listening and speaking
        // come back.
        showProgressDialog(R.string.creating_chanel, false);
        playSens8(true);
        handler.postDelayed(FailTimeRunable, FAIL_TIME);
    }

    @Override
    protected void onDestroy() {
        // RxBus and the websocket timeout are stopped first, then every pending runnable on
        // handler is dropped, so no delayed startShow, finish or dialog dismissal runs against a
        // torn-down activity.
        super.onDestroy();
        RxBusUtil.unRegister(this);
        presenter.EndTimeOutcheck();

        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
        if (null != myCamera) {
            myCamera.SetCameraListener(null);
            myCamera.disconnect();
        }

        // Both monitors are released and nulled, because Unavailable may have attached either one.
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

        if (myCamera != null) {
            myCamera.SetCameraListener(null);
            myCamera = null;
        }
    }

    @Override
    public void onBackPressed() {
        // With no video yet there is nothing to snapshot, so the activity closes at once.
        if (!mIsPlaying) {
            super.onBackPressed();
            return;
        }

        // Reattaches the active monitor, then saves a snapshot to the home image path;
        // OnSnapshotComplete publishes it and finishes, and the five-second runnable finishes
        // anyway if that callback never comes.
        if (myCamera != null) {
            if (isRunSoft) {
                if (mSoftMonitor != null) {
                    mSoftMonitor.attachCamera(myCamera, DEFAULT_CHANNEL);
                }
            } else if (mHardMonitor != null) {
                mHardMonitor.attachCamera(myCamera, DEFAULT_CHANNEL);
            }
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
     * Only dismisses the progress dialog; the activity stays open even when no video arrived.
     */
    private Runnable FailTimeRunable = new Runnable() {
        @Override
        public void run() {
            dissProgressDialog();
        }
    };

    /**
     * Sends a buzzer query over the websocket, tagged with a request id that UtilSens8 builds from
     * the user id.
     */
    public void getBuzzerByServer() {

        String sequence = UtilSens8.getAppRequestId(deviceModel.getUserId());
        WsManager.start(SensApp.getContext()).sendMessage(WsHelper.getBuzzer(sequence, deviceModel));
    }

    /**
     * Ignores level 0 and the level already in use. Once video has started it sends the new level,
     * stops video and audio on the UI thread, restarts the video one second later and the audio
     * LISTEN_SPEAK_DELAY after that; for example, moving from 5 to 1 sends 1, restarts video after
     * 1 s and listening after 2 s. Before the first frame only the stored level changes.
     */
    private void updateQualityLevel(int nQualityLevel) {
        if (nQualityLevel == 0)
            return;
        if (quality_send_level == nQualityLevel)
            return;
        quality_send_level = nQualityLevel;
        if (mVideoWidth != 0)// receive data complete
        {
            if (myCamera != null) {
                // 1 高清	3 标清 	5 流畅最
                myCamera.commandSetStreamReq(DEFAULT_CHANNEL, (byte) nQualityLevel);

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
            }


            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    myCamera.startShow(DEFAULT_CHANNEL, true, isRunSoft, false);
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
            }, 1 * 1000);
        }


    }

    /**
     * Stores both flags at once but applies them after LISTEN_SPEAK_DELAY. Listening takes
     * priority: (true, true) starts listening and stops speaking while mIsSpeaking stays true;
     * (false, true) stops both and then starts speaking; (false, false) stops both.
     */
    private void setListenAndSpeak(final boolean listen, final boolean speak) {
        mIsListening = listen;
        mIsSpeaking = speak;
        DebugLog.d(TAG + " setListenAndSpeak  listen = " + listen + "----speak = " + speak);
        int screenOrientation = this.getResources().getConfiguration().orientation;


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
     * Opens the device's gallery app in a new task.
     */
    private void toGallery() {
        Intent intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN,
                Intent.CATEGORY_APP_GALLERY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(intent);
    }

    /**
     * Broadcasts a media-scanner request for the file so the saved snapshot shows up in the
     * gallery.
     */
    private void scanPhoto(Context context, String filePath) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(filePath);
        Uri contentUri = Uri.fromFile(file);
        scanIntent.setData(contentUri);
        context.sendBroadcast(scanIntent);
    }


    /**
     * Resizes only the software monitor and does nothing until a video size is known. In portrait
     * the width fills the screen and the height is capped at the measured height of the portrait
     * container, returning early when that container is not in the layout. In landscape both
     * branches fill the screen and differ only in the FrameMode recorded: on a 1920x1080 screen, a
     * current width of 2000 gives LANDSCAPE_COL_MAJOR and a width of 1920 gives
     * LANDSCAPE_ROW_MAJOR.
     */
    private void reScaleMonitor() {
        if (mVideoHeight == 0 || mVideoWidth == 0) {
            return;
        }

        Display display = getWindowManager().getDefaultDisplay();
        Point outSize = new Point();

        display.getSize(outSize);

        int width = outSize.x;
        int height = outSize.y;

        if (isRunSoft) {
            final TextureView tv = (TextureView) mSoftMonitor;
            if (tv == null) return;

            if (height >= width) {
                //portrait
                mFrameMode = FrameMode.PORTRAIT;
                LinearLayout layout = (LinearLayout) findViewById(R.id.hard_layout_portrait);
                if (layout == null) return;
                tv.getLayoutParams().width = width;
                int max = findViewById(R.id.hard_layout_portrait).getMeasuredHeight();
                if (max < tv.getLayoutParams().height)
                    tv.getLayoutParams().height = max;
            } else {
                //landscape
                if (tv.getLayoutParams().width > width) {
                    mFrameMode = FrameMode.LANDSCAPE_COL_MAJOR;
                    tv.getLayoutParams().width = width;
                    tv.getLayoutParams().height = height;
                } else {
                    mFrameMode = FrameMode.LANDSCAPE_ROW_MAJOR;
                    tv.getLayoutParams().width = width;
                    tv.getLayoutParams().height = height;
                }
            }
            // The frame callbacks call this method, so the new layout params are applied on the UI
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv.setLayoutParams(tv.getLayoutParams());
                }
            });
        }
    }


    /**
     * Toggles speaking and always turns listening off, through setListenAndSpeak.
     */
    void recordAudio() {
        boolean isSpeaking = !mIsSpeaking;
        setListenAndSpeak(false, isSpeaking);

        Configuration mConfiguration = this.getResources().getConfiguration();
        if (mIsSpeaking) {
            int ori = mConfiguration.orientation;
        } else {
            int ori = mConfiguration.orientation;
        }
    }

    /**
     * IO 回调
     */
    @Override
    public void receiveFrameData(Camera camera, int i, int videowith, int videohigh, boolean b) {
        // Software-path frame callback: any frame cancels the failure timeout; the first frame
        // after a start marks playing, dismisses the dialog through handler and hides the
        // placeholder one second later.
        DebugLog.d(TAG + " ==== receiveFrameData==== mVideoWidth = " + mVideoWidth);
        handler.removeCallbacks(FailTimeRunable);
        if (!mIsPlaying && isProgressDialogShowing()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    DebugLog.d(TAG + " ==== receiveFrameData==== dissProgressDialog = ");
                    mIsPlaying = true;
                    dissProgressDialog();
                }
            });

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    historyImg.setVisibility(View.INVISIBLE);
                }
            }, 1000);
        }
        // Only frames from this activity's camera on channel 0 update the stored size.
        if (myCamera == camera && i == DEFAULT_CHANNEL) {
            mVideoWidth = videowith;
            mVideoHeight = videohigh;
            reScaleMonitor();
        }

        // With blur on, the current frame bitmap goes to the presenter, whose result comes back
        // through RefreshMosicaImg; the cast requires the software monitor to be a
        // NewMediaCodecMonitor.
        if (null != blurryConfigModule) {
            if (null != ((NewMediaCodecMonitor) mSoftMonitor).getBitmap()) {
                presenter.mosicaBitmap(((NewMediaCodecMonitor) mSoftMonitor).getBitmap());
            }
        }

    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int i, byte[] bytes, int i1, int i2, byte[] bytes1, boolean b, int i3) {
        // Hardware-path counterpart of receiveFrameData, with the same first-frame handling; the
        // size comes from the monitor itself rather than from the callback arguments.
        handler.removeCallbacks(FailTimeRunable);
        if (!mIsPlaying && isProgressDialogShowing()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    DebugLog.d(TAG + " ==== receiveFrameData==== dissProgressDialog = ");
                    mIsPlaying = true;
                    dissProgressDialog();
                }
            });

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    historyImg.setVisibility(View.INVISIBLE);
                }
            }, 1000);
        }
        DebugLog.i(TAG + " ==== receiveFrameDataForMediaCodec ==== mVideoWidth = " + mVideoWidth + " b =  " + b);
        // The exact class is compared, so a subclass of NewMediaCodecMonitor skips the size, blur
        // and fallback handling below.
        if (mHardMonitor != null && mHardMonitor.getClass().equals(NewMediaCodecMonitor.class)) {
            // Rescales only when the decoder's size changes, not on every frame.
            if (mVideoWidth != ((NewMediaCodecMonitor) mHardMonitor).getVideoWidth() || mVideoHeight != ((NewMediaCodecMonitor) mHardMonitor).getVideoHeight()) {
                mVideoWidth = ((NewMediaCodecMonitor) mHardMonitor).getVideoWidth();
                mVideoHeight = ((NewMediaCodecMonitor) mHardMonitor).getVideoHeight();
                reScaleMonitor();
            }

            if (null != blurryConfigModule) {
                if (null != ((NewMediaCodecMonitor) mHardMonitor).getBitmap()) {
                    presenter.mosicaBitmap(((NewMediaCodecMonitor) mHardMonitor).getBitmap());
                }
            }


            // Flagged frames while the width is still 0 raise the count and any frame with a known
            // width resets it; the sixth such frame makes it 6, which passes the limit of 5,
            // resets it and switches to software decoding on the UI thread.
            if (b && mVideoWidth == 0)
                checkForHw++;
            else if (mVideoWidth > 0)
                checkForHw = 0;

            if (checkForHw > 5) {
                checkForHw = 0;
                DebugLog.i(TAG + " ==== receiveFrameDataForMediaCodec ==== mVideoWidth =    Unavailable");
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
    public void receiveFrameInfo(Camera camera, int i, long l, int i1, int i2, int i3, int i4) {
        // Turns the frame info into a STS_CHANGE_CHANNEL_STREAMINFO message that carries the
        // channel.
        DebugLog.d(TAG + " receiveFrameInfo");
        if (myCamera == camera && i == DEFAULT_CHANNEL) {
            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", i);
            Message msg = handler.obtainMessage();
            msg.what = STS_CHANGE_CHANNEL_STREAMINFO;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void receiveSessionInfo(Camera camera, int i) {
        // The library's session status becomes msg.what directly. No channel is put in the bundle,
        // so callback reads avChannel as 0, which equals DEFAULT_CHANNEL and passes case 2's
        // channel check.
        DebugLog.d(TAG + " receiveSessionInfo");
        if (myCamera == camera) {
            Bundle bundle = new Bundle();
            Message msg = handler.obtainMessage();
            msg.what = i;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void receiveChannelInfo(Camera camera, int i, int i1) {
        // Channel status becomes msg.what, with the channel stored under "avChannel".
        DebugLog.d(TAG + " receiveChannelInfo");
        if (camera == myCamera && i == DEFAULT_CHANNEL) {
            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", i);
            Message msg = handler.obtainMessage();
            msg.what = i1;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int i, int i1, byte[] bytes) {
        // The IO control type becomes msg.what and the payload is stored under "data"; callback
        // decodes type 801 from it.
        DebugLog.d(TAG + " receiveIOCtrlData");
        if (myCamera == camera) {
            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", i);
            bundle.putByteArray("data", bytes);
            Message msg = handler.obtainMessage();
            msg.what = i1;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void retStartChannel(Camera camera, int i, int i1) {
        // Passes the channel start result on under "ret".
        DebugLog.d(TAG + " retStartChannel");
        if (myCamera == camera) {
            Bundle bundle = new Bundle();
            bundle.putInt("ret", i1);
            Message msg = handler.obtainMessage();
            msg.what = START_CHANNEL_RET;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void retStartListen(Camera camera, int i, Boolean aBoolean) {
        DebugLog.d(TAG + " retStartListen");
    }

    @Override
    public void debugSessionInfo(Camera camera, int i) {
        // The three debug callbacks each post only STS_CHANGE_DEBUGINFO, with no data.
        DebugLog.d(TAG + " debugSessionInfo-------i = ----" + i);
        if (myCamera == camera) {
            Message msg = handler.obtainMessage();
            msg.what = STS_CHANGE_DEBUGINFO;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void debugChannelInfo(Camera camera, int i, int i1) {
        DebugLog.d(TAG + " debugChannelInfo");
        if (myCamera == camera) {
            Message msg = handler.obtainMessage();
            msg.what = STS_CHANGE_DEBUGINFO;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void debugIOCtrlData(Camera camera, int i, int i1, int i2, byte[] bytes) {
        DebugLog.d(TAG + " debugIOCtrlData");
        if (myCamera == camera) {
            Message msg = handler.obtainMessage();
            msg.what = STS_CHANGE_DEBUGINFO;
            handler.sendMessage(msg);
        }
    }

    /**
     * One-way switch from hardware to software decoding: a second call returns at once. Both
     * monitors are detached, then the video is stopped and started again one second later with
     * isRunSoft true. Only in landscape are the software layout shown and the software monitor
     * attached; in portrait only the stream restarts, and with any other orientation nothing
     * happens beyond detaching.
     */
    @Override
    public void Unavailable() {

        DebugLog.d(TAG + " Unavailable");
        if (isRunSoft) return;
        isRunSoft = true;
        if (mSoftMonitor != null) {
            mSoftMonitor.deattachCamera();
        }
        if (mHardMonitor != null) {
            mHardMonitor.deattachCamera();
        }

        Configuration mConfiguration = this.getResources().getConfiguration();
        int orientation = mConfiguration.orientation;
        if (orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (myCamera != null) {
                        myCamera.stopShow(0);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                myCamera.startShow(0, true, isRunSoft, false);
                            }
                        }, 1000);
                    }
                }
            });
        } else if (orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (myCamera != null) {
                        myCamera.stopShow(0);

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                myCamera.startShow(0, true, isRunSoft, false);
                                // In landscape the software monitor is made visible and
                                // attached in place of the hardware one.
                                findViewById(R.id.soft_layout_land).setVisibility(View.VISIBLE);
                                findViewById(R.id.hard_layout_land).setVisibility(View.INVISIBLE);
                                if (mSoftMonitor != null) {
                                    mSoftMonitor.setMaxZoom(10.0f);
                                    mSoftMonitor.enableDither(myCamera.mEnableDither);
                                    mSoftMonitor.setMonitorBackgroundColor(Color.WHITE);
                                    mSoftMonitor.attachCamera(myCamera, DEFAULT_CHANNEL);
                                }
                            }
                        }, 1000);
                    }
                }
            });
        }
    }

    @Override
    public void monitorIsReady() {
        DebugLog.d(TAG + " monitorIsReady");
    }

    @Override
    public void zoomSurface(float v) {
        DebugLog.d(TAG + " zoomSurface");
    }

    /**
     * Handles two kinds of snapshot, and a user snapshot is checked first. A user snapshot whose
     * file is missing is dropped; otherwise it is overwritten with the mosaic when blur is on,
     * sent to the media scanner and confirmed with a toast. The back-press snapshot deletes the
     * other files in the home snapshot folder so only the latest remains, is published on
     * "bus_tag_camera_snap" and closes the activity ahead of the five-second fallback.
     */
    @Override
    public void OnSnapshotComplete() {
        DebugLog.d(TAG + " OnSnapshotComplete");
        if (!TextUtils.isEmpty(mImgFilePath)) {
            if (!new File(mImgFilePath).exists()) {
                mImgFilePath = "";
                return;
            }
            if (null != blurryConfigModule) {
                SaveMosicaBitmap(mImgFilePath);
            }
            scanPhoto(SensApp.getContext(), mImgFilePath);
            Message msg = handler.obtainMessage();
            msg.what = STS_SNAPSHOT_SCANED;
            handler.sendMessage(msg);
            mImgFilePath = "";
        } else if (!TextUtils.isEmpty(mImAutoFilePath)) {
            String snapPath = FileUtil.getSnapshotFilePathForhomeDir(this, myCamera.getUID());
            if (!TextUtils.isEmpty(snapPath)) {
                FileUtil.delAllFileExcept(snapPath, mImAutoFilePath);
            }

            if (null != blurryConfigModule) {
                SaveMosicaBitmap(mImAutoFilePath);
            }
            RxBusUtil.post("bus_tag_camera_snap", mImAutoFilePath);
            mImAutoFilePath = "";
            dissProgressDialog();

            finish();
        }

    }

    @Override
    public void callback(Message msg) {
        super.callback(msg);

        // Bundle values fall back to defaults when absent: channel 0, null data and ret -1.
        Bundle bundle = msg.getData();
        int channel_index = bundle.getInt("avChannel");
        byte[] data = bundle.getByteArray("data");
        int ret = bundle.getInt("ret", -1);
        St_SInfo info = new St_SInfo();
        DebugLog.d(TAG + "  callback " + msg.what);

        switch (msg.what) {
            // Status 1 only updates the status label.
            case 1:
                if (mConnectStatus != null) {
                    mConnectStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.connecting), null, null, null);
                    mConnectStatus.setText(R.string.camera_connection_state_connecting);
                }
                break;
            // Status 2 starts the video when both session and channel are up; with only the
            // session up it starts channel 0, and the channel status that follows comes back here
            // to start the video.
            case 2:
                if (myCamera.isSessionConnected() && channel_index == DEFAULT_CHANNEL && myCamera.isChannelConnected(DEFAULT_CHANNEL)) {
                    if (mConnectStatus != null) {
                        mConnectStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.connected), null, null, null);
                        mConnectStatus.setText(R.string.camera_connection_state_connected);
                    }
                    DebugLog.d(TAG + " callback channel ok" + msg.what);
                    myCamera.commandSetStreamReq(DEFAULT_CHANNEL, (byte) QUALITY_LOW);
                    myCamera.startShow(DEFAULT_CHANNEL, true, isRunSoft, false);

                } else {
                    if (myCamera.isSessionConnected()) {

                        DebugLog.d(TAG + " callback channel not ok" + msg.what);
                        myCamera.start(0, mDevice.View_Account, mDevice.View_Password);
                    }
                }
                break;
            // Statuses 3 to 6 and 8 mark the camera disconnected and reconnect it by disconnecting
            // and connecting again; other codes, such as 7, do nothing.
            case 3:
            case 4:
            case 5:
            case 6:
            case 8:
                if (mConnectStatus != null) {
                    mConnectStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.disconnected), null, null, null);
                    mConnectStatus.setText(R.string.camera_connection_state_disconnected);
                }
                myCamera.disconnect();
                myCamera.connect(mDevUID);

                break;
            // Reads the first four payload bytes as a little-endian int, so the bytes {5, 0, 0, 0}
            // log 5; the payload must hold at least four bytes.
            case 801:
                byte[] quality = new byte[4];
                System.arraycopy(data, 0, quality, 0, 4);
                DebugLog.d(TAG + "  callback quality ret = " + Packet.byteArrayToInt_Little(quality));
                break;
            // Confirms the user snapshot that OnSnapshotComplete has scanned.
            case STS_SNAPSHOT_SCANED:
                t(getResources().getString(R.string.tips_snapshot_ok));
                break;
            default:
                break;
        }
    }

    /**
     * Encodes the polygon as "(x,y)" pairs joined by ";" with no trailing separator, each
     * coordinate scaled to the 480x272 grid; an empty point list gives an empty string. In a
     * 960x544 view the point (480,272) becomes "(240,136)".
     */
    private String getPointLineString() {

        int width = pointLineLayout.getWidth();
        int height = pointLineLayout.getHeight();


        StringBuffer stringBuffer = new StringBuffer();
        List<Point> list = pointLineLayout.getCirclePoints();

        int listSize = list.size();


        for (int i = 0; i < listSize; i++) {
            Point point = list.get(i);
            stringBuffer.append("(");
            stringBuffer.append(getSendValue(point.x, width, true) + "," + getSendValue(point.y, height, false));
            stringBuffer.append(")");
            if (i != listSize - 1) {
                stringBuffer.append(";");
            }
        }

        return stringBuffer.toString();

    }


    /**
     * Scales a view pixel to the grid with integer division, then clamps it to [0, grid size]. For
     * example, x = 1000 in a 960-wide view gives 1000*480/960 = 500, clamped to 480. The length
     * must be non-zero, because integer division by zero throws ArithmeticException.
     */
    private int getSendValue(int value, int length, boolean istrue) {
        int result = value * (istrue ? resutlWidth : resultHeight) / length;
        if (result < 0) {
            result = 0;
        }

        if (istrue) {
            if (result > resutlWidth) {
                result = resutlWidth;
            }
        } else {
            if (result > resultHeight) {
                result = resultHeight;
            }

        }


        return result;
    }

    /**
     * Grid size shared by getSendValue and GetLightInfo; encoding and decoding only agree while
     * both use these same values.
     */
    private int resutlWidth = 480;
    private int resultHeight = 272;


    /**
     * Receives the answer to a save or delete on this RxBus tag. A save shows a success toast,
     * joining the two labels with no space when the stored language is "zh" and with one space
     * otherwise. An empty result means no zone is stored, so adding is enabled, the bar hidden,
     * the points cleared and the default name restored; any other result disables adding.
     */
    @Subscribe(tags = @Tag("bug_tag_motion_zone"), thread = EventThread.MAIN_THREAD)
    public void motionResult(String result) {
        dissProgressDialog();
        presenter.EndTimeOutcheck();
        if (functionString.equals(getString(R.string.save))) {
            if (PrefUtil.getInstance(this).getLocaleLanguage().equals("zh")) {
                t(String.format("%1$s%2$s", functionString, getString(R.string.successfully)));
            } else {
                t(String.format("%1$s %2$s", functionString, getString(R.string.successfully)));
            }
        }
        if (TextUtils.isEmpty(result)) {
            addEnable();
            dismissBottomFunction();
            pointLineLayout.addPointList(new ArrayList<Point>());
            motionNameEdt.setText(getString(R.string.motion_zone_default_name));
            motionNameEdt.setSelection(motionNameEdt.getText().length());

        } else {
            addUnable();
        }
    }


    /**
     * A device-offline event ends the pending request with a failure dialog.
     */
    @Subscribe(tags = @Tag("bus_tag_device_offline"), thread = EventThread.MAIN_THREAD)
    public void deviceUnLine(WebSocketDeviceOffline webSocketDeviceOffline) {
        dissProgressDialog();
        presenter.EndTimeOutcheck();
        showFailedDialog(getResources().getString(R.string.setting_failed));

    }

    @Override
    public void GetLightInfo(LightInfoModel lightInfoModel) {
        //获取宽/高 以便换算坐标

        int width = pointLineLayout.getWidth();
        // Stored grid values are scaled to the view's current size, so the view must already be
        // measured or every point collapses to 0.
        int height = pointLineLayout.getHeight();

        DebugLog.d("do in motion get point value");


        String alarmSetting = lightInfoModel.getAlarmRuleSetting();
        // Shows the bar only when points are already on the view.
        showBottomFunction();
        // Stored setting MZ1 has the form "name:(x,y);(x,y)"; an empty setting, an empty MZ1 or a
        // value with no ':' leaves adding enabled and the default name in place.
        if (TextUtils.isEmpty(alarmSetting)) {
            addEnable();
        } else {
            LightAlarmRuleSettingModel model = new Gson().fromJson(alarmSetting, new TypeToken<LightAlarmRuleSettingModel>() {
            }.getType());
            String motionCoordinateMZ1 = model.getMotionCoordinateMZ1();
            if (TextUtils.isEmpty(motionCoordinateMZ1)) {
                addEnable();
                motionName = getString(R.string.motion_zone_default_name);
                dismissBottomFunction();
            } else {
                // The name is the text before the first ':' and the points are the text after it;
                // any further parts are ignored.
                String[] coordinate = motionCoordinateMZ1.split(":");
                if (coordinate.length < 2) {
                    addEnable();
                    motionName = getString(R.string.motion_zone_default_name);
                } else {
                    addUnable();
                    motionName = coordinate[0];
                    String item = coordinate[1];
                    String[] items = item.split(";");
                    int listSize = items.length;
                    List<Point> pointArrayList = new ArrayList<>();
                    for (int i = 0; i < listSize; i++) {
                        String value = items[i];
                        // Drops each item's first and last character, the parentheses, then splits
                        // on ','; an empty number reads as 0, and a malformed item throws. Stored
                        // (240,136) in a 960x544 view becomes point (480,272).
                        String beforLength = value.substring(1, value.length() - 1);
                        String[] values = beforLength.split(",");


                        Point point = new Point();
                        point.x = Integer.parseInt(TextUtils.isEmpty(values[0]) ? "0" : values[0]) * width / resutlWidth;
                        point.y = Integer.parseInt(TextUtils.isEmpty(values[1]) ? "0" : values[1]) * height / resultHeight;
                        pointArrayList.add(point);
                    }
                    pointLineLayout.addPointList(pointArrayList);
                }
                showBottomFunction();

            }
        }
        // Puts the cursor after the name.
        motionNameEdt.setText(motionName);
        motionNameEdt.setSelection(motionName.length());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The only menu item, always shown in the action bar; addEnable and addUnable rely on it
        // being created before they run.
        menuItem = menu.add(getString(R.string.add));
        MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu selection shows the bar; only when adding is allowed is a default polygon
        // seeded, after which adding is disabled.
        bottomFunctionLayout.setVisibility(View.VISIBLE);
        if (canAdd) {
            initPointLine();
            addUnable();
            showBottomFunction();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Seeds eight points clockwise around a rectangle from one third to two thirds of the view,
     * corners and edge midpoints alike; a 600x600 view gives (200,200), (300,200), (400,200),
     * (400,300), (400,400), (300,400), (200,400), (200,300).
     */
    private void initPointLine() {
        List<Point> list = new ArrayList<>();
        int width = pointLineLayout.getWidth();
        int height = pointLineLayout.getHeight();

        list.add(new Point(2 * width / 6, 2 * height / 6));
        list.add(new Point(3 * width / 6, 2 * height / 6));
        list.add(new Point(4 * width / 6, 2 * height / 6));
        list.add(new Point(4 * width / 6, 3 * height / 6));
        list.add(new Point(4 * width / 6, 4 * height / 6));
        list.add(new Point(3 * width / 6, 4 * height / 6));
        list.add(new Point(2 * width / 6, 4 * height / 6));
        list.add(new Point(2 * width / 6, 3 * height / 6));

        pointLineLayout.addPointList(list);
    }


    /**
     * Marks adding as allowed and shows the title in opaque white.
     */
    private void addEnable() {
        canAdd = true;
        menuItem.setTitle(getString(R.string.add));
        menuItem.setTitle(UtilSens8.spanWithSourceString(getString(R.string.add), new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(), getString(R.string.add), 0, "#FFFFFF")));

    }

    /**
     * Marks adding as blocked and shows the title in white with 0x88 alpha, about half opacity.
     */
    private void addUnable() {
        canAdd = false;

        menuItem.setTitle(getString(R.string.add));
        menuItem.setTitle(UtilSens8.spanWithSourceString(getString(R.string.add), new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(), getString(R.string.add), 0, "#88FFFFFF")));

    }

    /**
     * Shows the bar only when at least one point is on the view.
     */
    private void showBottomFunction() {
        if (pointLineLayout.getCirclePoints() != null && pointLineLayout.getCirclePoints().size() > 0) {
            bottomFunctionLayout.setVisibility(View.VISIBLE);
        }
    }


    private void dismissBottomFunction() {
        bottomFunctionLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void WebSocketTimeOut() {
        dissProgressDialog();
        showFailedDialog(getResources().getString(R.string.setting_failed));
    }


    /**
     * One-button failure dialog whose button only dismisses it.
     */
    private void showFailedDialog(String content) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setIcon(R.mipmap.dialog_error_icon).setTitle(R.string.dialog_fail).setContent(content);
        confirmDialog.setOKText(R.string.dialog_try);

        confirmDialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.showOneButton(false);
    }


    /**
     * Whether the bar was hidden when the last touch began; viewClick uses it to show the bar if
     * it had been hidden and hide it otherwise.
     */
    private boolean isGoneBeforeStart = false;

    /**
     * Hides the bar while points are being dragged and brings it back 2.5 seconds after the drag
     * ends; moving cancels that delayed re-show while the drag continues.
     */
    private PointLineView.OnTouchMoveListener pointLineTouchMoveListener = new PointLineView.OnTouchMoveListener() {

        @Override
        public void moving() {
            touchMoveHandler.removeCallbacks(touchMoveRunnable);
        }

        @Override
        public void moveDone() {
            motionNameEdt.setCursorVisible(false);
            cleanEdtImg.setVisibility(View.INVISIBLE);
            if (pointLineLayout.getCirclePoints() == null || pointLineLayout.getCirclePoints().size() == 0) {
                return;
            } else {
                // Re-shows the bar only when there are points to act on.
                touchMoveHandler.postDelayed(touchMoveRunnable, 2500);
            }
        }

        @Override
        public void moveStart() {
            isGoneBeforeStart = bottomFunctionLayout.getVisibility() == View.INVISIBLE;
            dismissBottomFunction();
        }

        @Override
        public void viewClick() {
            motionNameEdt.setCursorVisible(false);
            cleanEdtImg.setVisibility(View.INVISIBLE);
            touchMoveHandler.removeCallbacks(touchMoveRunnable);
            if (isGoneBeforeStart) {
                showBottomFunction();
            } else {
                bottomFunctionLayout.setVisibility(View.INVISIBLE);
            }
        }
    };
    /**
     * Runs only touchMoveRunnable, kept apart from handler so a drag can cancel it without
     * touching the camera runnables.
     */
    private Handler touchMoveHandler = new Handler();
    private Runnable touchMoveRunnable = new Runnable() {
        @Override
        public void run() {
            showBottomFunction();
        }
    };


    /**
     * Shows the presenter's mosaic result over the video and keeps it for SaveMosicaBitmap.
     */
    @Override
    public void RefreshMosicaImg(Bitmap saveBitmap) {
        this.saveBitmap = saveBitmap;
        mosicImg.setImageBitmap(saveBitmap);
    }

    /**
     * Writes the mosaic to the snapshot path only when a non-empty bitmap exists; otherwise the
     * snapshot file stays as the camera saved it.
     */
    private void SaveMosicaBitmap(String path) {
        if (null != saveBitmap && saveBitmap.getWidth() > 0 && saveBitmap.getHeight() > 0) {
            FileUtil.saveBitmap(path, saveBitmap);
        }
    }
}

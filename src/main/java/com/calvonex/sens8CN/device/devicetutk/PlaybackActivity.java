/*
 * Plays back one recorded camera event of a device, in an activity that switches between a
 * portrait and a landscape layout. onCreate resolves the device and its camera, registers as
 * listener and connects. The camera listener methods turn status codes, stream info and control
 * replies into messages on handler, and callback acts on them by msg.what. A status of 2 starts
 * channel 0 and sends one event-list request; the event list arrives on the bus in
 * onTutkEventList, which sends a record-play start and sets the state to opening; the start reply
 * then opens the returned playback channel and attaches the monitor. A 30-second timer closes the
 * screen if playback never starts, and a 5-second timer switches to software decoding if no
 * MediaCodec frame arrives.
 */
package com.calvonex.sens8CN.device.devicetutk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.analytics.AnalyticsManager;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.EventInfo;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.ui.view.ConfirmDialog;
import com.calvonex.sens8CN.util.AnimationUtils;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.FileUtil;
import com.calvonex.sens8CN.util.GlideUtil;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.util.RxBusUtil;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.CameraListener;
import com.tutk.IOTC.IMonitor;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MediaCodecListener;
import com.tutk.IOTC.MediaCodecMonitor;
import com.tutk.IOTC.MonitorClickListener;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.St_SInfo;
import com.tutk.kalay.MyCamera;

import java.io.File;
import java.util.Locale;

public class PlaybackActivity extends BaseMvpActivity<PlaybackView, PlaybackPresenter> implements PlaybackView, IRegisterIOTCListener, MediaCodecListener, CameraListener, View.OnClickListener {

    /**
     * 基础参数
     */
    public static final String TAG = "tutkLog PlaybackActivity  ";

    public static final String EXTRA_DEVICE = "extra_device";

    /**
     * Start of the current connection attempt in whole seconds since the epoch; onDestroy and
     * callback subtract it from the current second to report time to first frame, e.g. 1003 minus
     * 1000 gives 3.
     */
    private int playStart;

    /**
     * Message code that receiveFrameInfo posts; callback dispatches on msg.what alone, so this
     * value must differ from every status code and IO-control type that the other listener methods
     * post to the same handler.
     */
    private static final int STS_CHANGE_CHANNEL_STREAMINFO = 99;

    private String snapUrl;

    //回放数据渲染通道
    private int mPlaybackChannel = -1;

    /**
     * Queue for the messages posted by the camera listener methods, the snapshot result and the
     * timer runnables; onDestroy clears all of its callbacks and messages so none of them runs
     * after the activity is gone.
     */
    private Handler handler = new PushHandler(this);

    /**
     * tutk live data and method
     */
    public boolean isRunSoft = false;
    /**
     * Camera for the device, taken from the presenter by UUID or created in onCreate; the play
     * start, stop and end methods open and close its session and channels.
     */
    private MyCamera mCamera = null;
    private IMonitor monitor = null;
    /**
     * Channel used for the record-play control commands; the video itself runs on the channel
     * returned in the start reply.
     */
    private int mCameraChannel = 0;//主通道
    /**
     * Set when a snapshot is requested; OnSnapshotComplete clears it to empty when no file was
     * written.
     */
    private String mFilePath;//快照文件路径

    private int mVideoHeight;
    private int mVideoWidth;

    /**
     * Becomes true once the event-list request is sent, so repeated status messages do not send it
     * again; stop and end reset it so the next connection requests the list anew.
     */
    private boolean isSendRequest = false;
    private DeviceModel deviceModel;

    /**
     * Time allowed for playback to start; FailTimeRunable is posted with it on each connect.
     */
    private final int FAIL_TIME = 30 * 1000;
    /**
     * Time allowed for the first MediaCodec frame before HardDecodeFailRunable switches to
     * software decoding.
     */
    private final int HardDecode_Failed_TIME = 5 * 1000;

    /**
     * Time of the event being played, null until onTutkEventList runs; stop and end send it back
     * with the stop command.
     */
    private AVIOCTRLDEFs.STimeDay mEvtTime2 = null;
    private LinearLayout playLayout;
    private ImageView playImg;
    private ImageView portraitSnapImg;
    private String mViewAcc;
    /**
     * Set from the is_notify extra; when true, onRestart waits 3000 ms before reconnecting instead
     * of 0.
     */
    private boolean isFromNotification;
    /**
     * Taken from the utc_time extra, 0 when absent; passed with both the event-list request and
     * the play-start command.
     */
    private long utcTime;
    /**
     * First 14 characters of the creation time, as cut by launch; callback parses it with
     * Long.valueOf, so it must hold only digits.
     */
    private String createTime;

    /**
     * States of the record playback; stop, end, the start reply and onTutkEventList set them, and
     * the two setup methods read them to decide whether the play overlay is shown.
     */
    private static final int MEDIA_STATE_INIT = -1;
    private static final int MEDIA_STATE_STOPPED = 0;
    private static final int MEDIA_STATE_PLAYING = 1;
    private static final int MEDIA_STATE_OPENING = 3;
    private static final int MEDIA_STATE_END = 4;
    /**
     * Being static, the value carries over to later instances of this activity, so a new screen
     * starts with the state the last one left.
     */
    private static int mMediaState = MEDIA_STATE_INIT;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first so bus events such as the event list reach this instance; onDestroy
        // unregisters.
        RxBusUtil.register(this);

        snapUrl = getIntent().getStringExtra("snapUrl");
        createTime = getIntent().getStringExtra("create_time");
        utcTime = getIntent().getLongExtra("utc_time", 0);
        long id = getIntent().getLongExtra("device_id", -1);

        isFromNotification = getIntent().getBooleanExtra("is_notify", false);

        mViewAcc = PrefUtil.getInstance(this).getHeaderToken();

        // Looks the device up by id, falling back to the home list; if neither has it, the screen
        // closes before any camera work.
        deviceModel = presenter.getDeviceModel(id);

        if (deviceModel == null) {
            deviceModel = presenter.getDeviceModelFromHome(id);
            if (deviceModel == null) {
                finish();
                return;
            }
        }

        // Reuses a camera the presenter already holds for this UUID, otherwise builds a new one
        // from the device name, UUID, user id, password and serial number.
        mCamera = presenter.getCamera(deviceModel.getDeviceUUID());

        if (mCamera == null) {
            mCamera = new MyCamera(deviceModel.getDeviceName(), deviceModel.getDeviceUUID(), String.valueOf(deviceModel.getUserId()), deviceModel.getDevicePWD(), deviceModel.getSerialNumber());
            if (mCamera == null) {
                finish();
                return;
            }
        }
        // Both listeners are registered before connecting so the first session status already
        // reaches this activity.
        mCamera.registerIOTCListener(this);
        mCamera.SetCameraListener(this);

        // The connection starts before the layout is set; the layout then picks the hardware
        // monitor because isRunSoft is still false.
        playBackPlayStart();

        Configuration mConfiguration = getResources().getConfiguration();
        int ori = mConfiguration.orientation;
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            setupViewLandscape(isRunSoft);
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            setupViewPortrait(isRunSoft);
        }

        AnalyticsManager.getInstance().onEventStart("video_playback");

        // Set again after the layout is built, so time to first frame counts from this point.
        playStart = (int) (System.currentTimeMillis() / 1000L);
    }

    /**
     * Used on pause and on a stop reply. With a live playback channel it stops listening, showing
     * and the channel, asks the device on mCameraChannel to stop the event, detaches the monitor
     * and leaves the session disconnect to DisconnectRunable one second later, which onRestart can
     * cancel. The overlay, channel -1, request flag and stopped state are set even when no channel
     * was open.
     */
    private void playBackPlayStop() {
        if (mPlaybackChannel >= 0 && mCamera != null) {
            mCamera.stopListening(mPlaybackChannel);
            mCamera.stopShow(mPlaybackChannel);
            mCamera.stop(mPlaybackChannel);
            mCamera.commandRecordPlayControl(mCameraChannel, AVIOCTRLDEFs.AVIOCTRL_RECORD_PLAY_STOP, 0, mEvtTime2.toByteArray());
            if (monitor != null) {
                monitor.deattachCamera();
            }
            handler.postDelayed(DisconnectRunable, 1000);
        }
        if (playLayout != null) {
            playLayout.setVisibility(View.VISIBLE);
        }
        if (playImg != null) {
            playImg.setVisibility(View.VISIBLE);
        }
        mPlaybackChannel = -1;
        isSendRequest = false;
        mMediaState = MEDIA_STATE_STOPPED;
    }

    /**
     * Same teardown as playBackPlayStop, but the session is disconnected at once, the state
     * becomes end so the setup methods show both overlay and play button, and the end tip is
     * shown.
     */
    private void playBackPlayEnd() {
        if (mPlaybackChannel >= 0 && mCamera != null) {
            mCamera.stopListening(mPlaybackChannel);
            mCamera.stopShow(mPlaybackChannel);
            mCamera.stop(mPlaybackChannel);
            mCamera.commandRecordPlayControl(mCameraChannel, AVIOCTRLDEFs.AVIOCTRL_RECORD_PLAY_STOP, 0, mEvtTime2.toByteArray());
            if (monitor != null) {
                monitor.deattachCamera();
            }
            mCamera.disconnect();
        }
        if (playLayout != null) {
            playLayout.setVisibility(View.VISIBLE);
        }
        if (playImg != null) {
            playImg.setVisibility(View.VISIBLE);
        }
        mPlaybackChannel = -1;
        isSendRequest = false;
        mMediaState = MEDIA_STATE_END;
        t(getString(R.string.tips_play_record_end));
    }

    /**
     * Connects only when the session is down; with a connected session it only logs, which is why
     * onRestart disconnects first. Shows the progress dialog once, hides the play button, arms
     * both timers and restarts the first-frame clock before connecting; the rest of the start is
     * driven by the camera callbacks.
     */
    private void playBackPlayStart() {
        DebugLog.d("timeinterval == playBackPlayStart" + System.currentTimeMillis());
        if (!mCamera.isSessionConnected()) {
            DebugLog.i(TAG + "==== isSessionConnected ==== false");
            if (!isProgressDialogShowing() && !isFinishing()) {
                showProgressDialog(R.string.creating_chanel, false);
            }
            if (playImg != null) {
                playImg.setVisibility(View.INVISIBLE);
            }

            // Both timers are cancelled by progress: the start reply removes FailTimeRunable and
            // each MediaCodec frame removes HardDecodeFailRunable.
            handler.postDelayed(FailTimeRunable, FAIL_TIME);
            handler.postDelayed(HardDecodeFailRunable, HardDecode_Failed_TIME);

            AnalyticsManager.getInstance().onEventStart("back_first_frame");

            playStart = (int) (System.currentTimeMillis() / 1000L);

            mCamera.connect(deviceModel.getDeviceUUID());

        } else {
            DebugLog.i(TAG + "==== isSessionConnected ==== true");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        DebugLog.i(TAG + "==== onPause ==== ");
        // Leaving the screen stops playback; onRestart starts it again.
        playBackPlayStop();
    }

    /**
     * Bus handler for the bug_tag_pb_terminate tag, run on the main thread; it leaves the screen
     * by calling onBackPressed twice in landscape and once otherwise.
     */
    @Subscribe(tags = {
            @Tag("bug_tag_pb_terminate")
    }, thread = EventThread.MAIN_THREAD)
    public void teiminate(String text) {
        Configuration mConfiguration = getResources().getConfiguration();
        int ori = mConfiguration.orientation;
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            onBackPressed();
            onBackPressed();
        } else {
            onBackPressed();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The disconnect posted by playBackPlayStop during onPause is cancelled and any live
        // session is closed here instead, because playBackPlayStart only connects when the session
        // is down.
        handler.removeCallbacks(DisconnectRunable);
        if (mCamera != null && mCamera.isSessionConnected()) {
            mCamera.disconnect();
        }
        // The restart runs on mHandler, not handler, after 3000 ms when opened from a notification
        // and at once otherwise.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playBackPlayStart();
            }
        }, isFromNotification ? 3000 : 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DebugLog.i(TAG + "==== onDestroy ==== ");
        RxBusUtil.unRegister(this);

        if (handler != null) {
            // Removes both timers and any pending disconnect, so FailTimeRunable cannot call
            // finish and no queued message is handled after destroy.
            handler.removeCallbacksAndMessages(null);
        }
        mHandler.removeCallbacksAndMessages(null);

        if (monitor != null) {
            monitor.deattachCamera();
        }
        if (mCamera != null) {
            // Both listeners are removed from the camera before its session is closed.
            mCamera.SetCameraListener(null);
            mCamera.unregisterIOTCListener(this);
            mCamera.disconnect();
        }
        // A progress dialog still showing means the first stream info never came; the first-frame
        // event is then closed with the elapsed seconds.
        if (isProgressDialogShowing()) {
            AnalyticsManager.getInstance().onEventEnd("back_first_frame");

            if (playStart != 0) {
                AnalyticsManager.getInstance().onEventEnd("back_first_frame", (int) (System.currentTimeMillis() / 1000L) - playStart);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape, Back only turns the screen to portrait and is consumed; in portrait it
        // goes to the base handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);// 通知传递点击事件
        }
    }

    /**
     * playback sub-views init
     */

    private void setupViewPortrait(boolean isRunSoft) {
        // Rebuilds the portrait layout from scratch; it runs on create, on rotation and after
        // Unavailable, so every view reference and click listener is looked up again.
        refreshChinaLocal();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_playback_portrait);
        mToolbar.setVisibility(View.VISIBLE);
        mToolbar.post(new Runnable() {
            @Override
            public void run() {
                mToolbar.setTitle(R.string.play_back_title);
            }
        });

        playLayout = (LinearLayout) findViewById(R.id.play_bg_layout);

        ImageView portraitSnapImg = (ImageView) findViewById(R.id.snap_img);
        if (!TextUtils.isEmpty(snapUrl)) {
            GlideUtil.loadImageView(SensApp.getContext(), snapUrl, portraitSnapImg);
        }

        playImg = (ImageView) findViewById(R.id.playback_start_portrait);
        playImg.setOnClickListener(this);
        // The overlay is visible only when stopped or ended; while initial, opening or playing it
        // stays hidden. At end the play button is also made visible.
        if (mMediaState == MEDIA_STATE_STOPPED) {
            playLayout.setVisibility(View.VISIBLE);
        } else {
            playLayout.setVisibility(View.INVISIBLE);
        }
        if (mMediaState == MEDIA_STATE_END) {
            playLayout.setVisibility(View.VISIBLE);
            playImg.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.photo_portrait_playback).setOnClickListener(this);
        findViewById(R.id.cut_portrait_playback).setOnClickListener(this);
        findViewById(R.id.big_protrait_playback).setOnClickListener(this);

        // Picks the hardware or software monitor view by isRunSoft and hides the layout of the
        // other one.
        if (!isRunSoft) {
            findViewById(R.id.soft_layout_portrait_playback).setVisibility(View.INVISIBLE);
            findViewById(R.id.hard_layout_portrait_playback).setVisibility(View.VISIBLE);
            monitor = (IMonitor) findViewById(R.id.hardmonitorportraitplayback);
        } else {
            findViewById(R.id.soft_layout_portrait_playback).setVisibility(View.VISIBLE);
            findViewById(R.id.hard_layout_portrait_playback).setVisibility(View.INVISIBLE);
            monitor = (IMonitor) findViewById(R.id.softmonitorportraitplayback);
        }
        // A fresh monitor view has no camera; when a playback channel is live it is attached here,
        // which keeps video showing after rotation or after Unavailable.
        if (mPlaybackChannel >= 0) {
            monitor.enableDither(mCamera.mEnableDither);
            monitor.attachCamera(mCamera, mPlaybackChannel);
            monitor.setMediaCodecListener(this);
        }
    }

    /**
     * Landscape counterpart of setupViewPortrait: fullscreen window and no toolbar, with the same
     * overlay, monitor and reattach rules.
     */
    private void setupViewLandscape(boolean isRunSoft) {
        refreshChinaLocal();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_playback_land);
        mToolbar.setVisibility(View.GONE);

        playLayout = (LinearLayout) findViewById(R.id.play_bg_layout);

        ImageView portraitSnapImg = (ImageView) findViewById(R.id.snap_img);
        if (!TextUtils.isEmpty(snapUrl)) {
            GlideUtil.loadImageView(SensApp.getContext(), snapUrl, portraitSnapImg);
        }

        playImg = (ImageView) findViewById(R.id.playback_start_land);
        playImg.setOnClickListener(this);

        if (mMediaState == MEDIA_STATE_STOPPED) {
            playLayout.setVisibility(View.VISIBLE);
        } else {
            playLayout.setVisibility(View.INVISIBLE);
        }
        if (mMediaState == MEDIA_STATE_END) {
            playLayout.setVisibility(View.VISIBLE);
            playImg.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.photo_land_playback).setOnClickListener(this);
        findViewById(R.id.cut_land_playback).setOnClickListener(this);
        findViewById(R.id.small_land_playback).setOnClickListener(this);

        if (!isRunSoft) {
            findViewById(R.id.soft_layout_land_playback).setVisibility(View.INVISIBLE);
            findViewById(R.id.hard_layout_land_playback).setVisibility(View.VISIBLE);
            monitor = (IMonitor) findViewById(R.id.hard_monitor_land_playback);
        } else {
            findViewById(R.id.soft_layout_land_playback).setVisibility(View.VISIBLE);
            findViewById(R.id.hard_layout_land_playback).setVisibility(View.INVISIBLE);
            monitor = (IMonitor) findViewById(R.id.soft_monitor_land_playback);
        }
        if (mPlaybackChannel >= 0) {
            monitor.enableDither(mCamera.mEnableDither);
            monitor.attachCamera(mCamera, mPlaybackChannel);
            monitor.setMediaCodecListener(this);
        }
        // Tapping the video toggles the bottom control bar with a 250 ms animation; any visibility
        // other than VISIBLE or INVISIBLE, such as GONE, is left alone.
        monitor.SetOnMonitorClickListener(new MonitorClickListener() {
            @Override
            public void OnClick() {
                ConstraintLayout bottom_layout = (ConstraintLayout) PlaybackActivity.this.findViewById(R.id.bottom_layout);
                if (bottom_layout != null) {
                    if (bottom_layout.getVisibility() == View.INVISIBLE) {
                        //显示
                        AnimationUtils.showAndHiddenAnimation(bottom_layout, AnimationUtils.AnimationState.STATE_SHOW, 250);
                    } else if (bottom_layout.getVisibility() == View.VISIBLE) {
                        //隐藏
                        AnimationUtils.showAndHiddenAnimation(bottom_layout, AnimationUtils.AnimationState.STATE_HIDDEN, 250);
                    }
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The old monitor is detached before the new layout replaces it; the setup method attaches
        // the new one if a channel is live.
        if (monitor != null) {
            monitor.deattachCamera();
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setupViewLandscape(isRunSoft);

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setupViewPortrait(isRunSoft);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The two size buttons only request a rotation; onConfigurationChanged then rebuilds
            // the layout.
            case R.id.small_land_playback:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                break;
            case R.id.big_protrait_playback:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                break;
            case R.id.photo_land_playback:
            case R.id.photo_portrait_playback:
                toGallery();
                break;
            case R.id.cut_land_playback:
            case R.id.cut_portrait_playback:
                if (mCamera != null) {
                    // Saves a snapshot of the playback channel to a new path; OnSnapshotComplete
                    // checks this path, and the listener is set again because the snapshot result
                    // comes through it.
                    mFilePath = FileUtil.getSnapshotFilePath();
                    mCamera.SetCameraListener(this);
                    mCamera.setSnapshot(SensApp.getContext(), mPlaybackChannel, mFilePath);
                }
                break;
            case R.id.playback_start_land:
            case R.id.playback_start_portrait:
                // Hides the overlay and reconnects; nothing more happens when the session is still
                // connected.
                playLayout.setVisibility(View.INVISIBLE);
                playBackPlayStart();
                break;
            default:

                break;
        }
    }

    private void toGallery() {
        // Opens the device's gallery app through a selector intent, in a new task.
        Intent intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_GALLERY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    @Override
    public PlaybackPresenter createPresenter() {
        return new PlaybackPresenter(ManagerProvider.providerDeviceManager());
    }

    @Override
    public void OnSnapshotComplete() {
        // The snapshot result is handled on handler; an empty path means nothing to report, and a
        // missing file clears the path without a tip.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mFilePath)) {
                    return;
                }
                File mFile = new File(mFilePath);
                if (!mFile.exists()) {
                    mFilePath = "";
                    return;
                }
                //更新图库
                scanPhoto(SensApp.getContext(), mFilePath);
                t(getResources().getString(R.string.tips_snapshot_ok));
            }
        });
    }

    private void scanPhoto(Context ctx, String mFilePath) {
        // Broadcasts a media scan of the file so the gallery lists the new snapshot.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(mFilePath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        ctx.sendBroadcast(mediaScanIntent);
    }

    @Override
    public void retStartListen(Camera camera, int avChannel, Boolean listenState) {

    }

    @Override
    public void retStartChannel(Camera camera, int avChannel, int result) {

    }

    @Override
    public void receiveFrameData(Camera camera, int avChannel, int frameWidth, int frameHeight, boolean keyFrame) {
        DebugLog.i(TAG + "==== receiveFrameData ==== mVideoWidth = " + mVideoWidth);
        // Only frames of this camera's current playback channel update the stored size; other
        // channels are ignored.
        if (mCamera == camera && avChannel == mPlaybackChannel) {
            mVideoWidth = frameWidth;
            mVideoHeight = frameHeight;
        }
    }

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {
        // Stream info of the playback channel is wrapped as an STS_CHANGE_CHANNEL_STREAMINFO
        // message; its first arrival dismisses the progress dialog in callback.
        if (mCamera == camera && avChannel == mPlaybackChannel) {
            Bundle bundle = new Bundle();
            bundle.putInt("sessionChannel", avChannel);
            bundle.putInt("videoFPS", frameRate);
            bundle.putLong("videoBPS", bitRate);
            bundle.putInt("frameCount", frameCount);
            bundle.putInt("inCompleteFrameCount", incompleteFrameCount);

            Message msg = handler.obtainMessage();
            msg.what = STS_CHANGE_CHANNEL_STREAMINFO;
            msg.setData(bundle);

            handler.sendMessage(msg);
        }
    }

    @Override
    public void receiveSessionInfo(Camera camera, int errorCode) {
        DebugLog.i(TAG + "==== receiveSessionInfo ==== stat = " + errorCode);
        // The session status code itself becomes msg.what, with an empty bundle; callback acts
        // only on a code of 2.
        if (mCamera == camera) {
            Bundle bundle = new Bundle();
            Message msg = handler.obtainMessage();
            msg.what = errorCode;
            msg.setData(bundle);

            handler.sendMessage(msg);
        }
    }

    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int errorCode) {
        DebugLog.i(TAG + "==== receiveChannelInfo ==== ");
        // Channel status is posted the same way, with the channel in the bundle, so a channel code
        // of 2 takes the same path as a session code of 2.
        if (camera == mCamera) {
            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", avChannel);

            Message msg = handler.obtainMessage();
            msg.what = errorCode;
            msg.setData(bundle);

            handler.sendMessage(msg);
        }
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
        // IO-control replies are posted with their type as msg.what and the raw payload under
        // data; callback reads the play-control reply from it.
        if (mCamera == camera) {
            Bundle bundle = new Bundle();
            bundle.putInt("sessionChannel", avChannel);
            bundle.putByteArray("data", data);

            Message msg = new Message();
            msg.what = avIOCtrlMsgType;
            msg.setData(bundle);

            handler.sendMessage(msg);
        }
    }

    @Override
    public void Unavailable() {
        // Switches to software decoding at most once, since nothing in this class sets isRunSoft
        // back to false. It runs from HardDecodeFailRunable after 5 seconds without a MediaCodec
        // frame: it detaches the monitor and stops showing, then after 1000 ms on handler restarts
        // showing and rebuilds the layout for the current orientation, which picks the software
        // monitor and attaches it to the live channel.
        if (isRunSoft) {
            return;
        }
        isRunSoft = true;
        if (monitor != null) {
            monitor.deattachCamera();
        }
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCamera != null) {
                        mCamera.stopShow(mPlaybackChannel);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mCamera.startShow(mPlaybackChannel, true, true, false);
                                setupViewPortrait(isRunSoft);
                            }
                        }, 1000);
                    }
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCamera != null) {
                        mCamera.stopShow(mPlaybackChannel);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mCamera.startShow(mPlaybackChannel, true, true, false);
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

    }

    @Override
    public void callback(Message msg) {
        super.callback(msg);
        DebugLog.i(TAG + "==== callback ==== msg.what = " + msg.what);

        // Only IO-control messages carry data; for other codes it is null and unused.
        Bundle bundle = msg.getData();
        byte[] data = bundle.getByteArray("data");

        St_SInfo session = new St_SInfo();
        if (msg.what == STS_CHANGE_CHANNEL_STREAMINFO) {//刷新码率
            // The session mode is read on every stream info, but reported only once per activity
            // through modePlay: 0, 1 and 2 become the P2P, relay and LAN events, and any other
            // value the none event.
            IOTCAPIs.IOTC_Session_Check(mCamera.getMSID(), session);
            if (!modePlay) {
                modePlay = true;
                switch (session.Mode) {
                    case 0:
                        AnalyticsManager.getInstance().onEvent("Playback_P2P");
                        break;
                    case 1:
                        AnalyticsManager.getInstance().onEvent("Playback_Relay");
                        break;
                    case 2:
                        AnalyticsManager.getInstance().onEvent("Playback_Lan");
                        break;
                    default:
                        AnalyticsManager.getInstance().onEvent("Playback_None");
                }
            }
            DebugLog.d(TAG + "play mode = " + session.Mode);

            // The first stream info ends the wait: the dialog is dismissed and time to first frame
            // recorded, e.g. playStart 1000 and now 1004 gives 4.
            if (isProgressDialogShowing()) {
                dissProgressDialog();

                AnalyticsManager.getInstance().onEventEnd("back_first_frame");

                if (playStart != 0) {
                    AnalyticsManager.getInstance().onEventEnd("back_first_frame", (int) (System.currentTimeMillis() / 1000L) - playStart);
                }
            }

            if (playLayout != null) {
                playLayout.setVisibility(View.INVISIBLE);
            }
        } else if (msg.what == AVIOCTRLDEFs.IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL_RESP) {
            // Reply payload: bytes 0 to 3 hold the command and bytes 4 to 7 the channel, both
            // little-endian.
            int result = Packet.byteArrayToInt_Little(data, 0);
            int avChannel = Packet.byteArrayToInt_Little(data, 4);
            DebugLog.i(TAG + "==== callback ==== IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL_RESP command = " + result);
            switch (result) {
                case AVIOCTRLDEFs.AVIOCTRL_RECORD_PLAY_PAUSE: {
                    DebugLog.i(TAG + "==== callback ==== IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL_RESP AVIOCTRL_RECORD_PLAY_PAUSE ");
                    break;
                }

                case AVIOCTRLDEFs.AVIOCTRL_RECORD_PLAY_START: {
                    DebugLog.i(TAG + "==== callback ==== IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL_RESP AVIOCTRL_RECORD_PLAY_START ");
                    // A start reply is acted on only while opening, so a late or repeated reply
                    // cannot restart a channel that is playing or stopped.
                    if (mMediaState != MEDIA_STATE_OPENING) {
                        return;
                    }

                    // Only channels 1 to 31 are accepted; 0 or 32 shows the failure tip and leaves
                    // the state at opening, so the 30-second timer still ends the screen.
                    if (avChannel <= 0 || avChannel > 31) {
                        t(getString(R.string.tips_play_record_failed));
                        return;
                    }

                    if (FailTimeRunable != null) {
                        handler.removeCallbacks(FailTimeRunable);
                    }

                    mPlaybackChannel = avChannel;
                    mMediaState = MEDIA_STATE_PLAYING;
                    if (mCamera != null) {
                        DebugLog.i(TAG + "==== callback ==== IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL_RESP AVIOCTRL_RECORD_PLAY_START mPlaybackChannel = " + mPlaybackChannel);
                        // Opens the playback channel with the header token and the camera
                        // password, starts receiving and showing, and clears queued frames from
                        // the monitor before attaching it.
                        mCamera.start(mPlaybackChannel, mViewAcc, mCamera.getmPwd());
                        mCamera.startListening(mPlaybackChannel, true);
                        mCamera.startShow(mPlaybackChannel, false, isRunSoft, false);
                        monitor.cleanFrameQueue();
                        monitor.enableDither(mCamera.mEnableDither);
                        monitor.attachCamera(mCamera, mPlaybackChannel);
                        monitor.setMediaCodecListener(this);
                    }
                    break;
                }

                // A stop reply runs the same teardown as pause; an end reply also disconnects at
                // once and shows the end tip.
                case AVIOCTRLDEFs.AVIOCTRL_RECORD_PLAY_STOP: {
                    DebugLog.i(TAG + "==== callback ==== IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL_RESP AVIOCTRL_RECORD_PLAY_STOP ");
                    playBackPlayStop();
                    break;
                }

                case AVIOCTRLDEFs.AVIOCTRL_RECORD_PLAY_END: {
                    DebugLog.i(TAG + "==== callback ==== IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL_RESP AVIOCTRL_RECORD_PLAY_END ");
                    playBackPlayEnd();
                    break;
                }


                case AVIOCTRLDEFs.AVIOCTRL_RECORD_PLAY_FORWARD: {
                    DebugLog.i(TAG + "==== callback ==== IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL_RESP AVIOCTRL_RECORD_PLAY_FORWARD ");
                    break;
                }

                case AVIOCTRLDEFs.AVIOCTRL_RECORD_PLAY_BACKWARD: {
                    DebugLog.i(TAG + "==== callback ==== IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL_RESP AVIOCTRL_RECORD_PLAY_BACKWARD ");
                    break;
                }
            }
        } else if (msg.what == 2) {
            // Starts channel 0 if it is down; the event-list request below is sent only once
            // session and channel 0 are both up, so if the channel is still opening a later status
            // of 2 sends it.
            if (!mCamera.isChannelConnected(0)) {
                DebugLog.i(TAG + "==== callback ==== isChannelConnected  false");
                mCamera.start(0, mViewAcc, mCamera.getmPwd());
            }

            if (!isSendRequest && mCamera.isSessionConnected() && mCamera.isChannelConnected(0)) {
                DebugLog.i(TAG + "==== callback ==== isSessionConnected isChannelConnected  ok");
                isSendRequest = true;
                mCamera.commandListEventReq(Long.valueOf(createTime), utcTime, 0, 0);
            }

        }
    }

    @Subscribe(tags = {
            @Tag("bus_tag_camra_event_list")
    }, thread = EventThread.MAIN_THREAD)
    public void onTutkEventList(EventInfo eventInfo) {

        // Keeps the event time for the stop command sent by playBackPlayStop and playBackPlayEnd.
        mEvtTime2 = eventInfo.EventTime;
        DebugLog.d(TAG + "==== callback === eventStatus ---> " + eventInfo.EventStatus);
        // Status 100123 ends the attempt on the UI thread. When getUnavailable() is 0xFF, a
        // two-button dialog either closes the screen or opens live view; any other value shows the
        // timeout tip and closes. Any other status starts playback, setting the state to opening
        // before the command because the start reply is ignored in any other state.
        switch (eventInfo.EventStatus) {
            case 100123:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (eventInfo.getUnavailable() == 0xFF) {
                            // The failure timer is removed so it cannot close the screen while the
                            // dialog waits for a choice.
                            handler.removeCallbacks(FailTimeRunable);

                            final ConfirmDialog confirmDialog = new ConfirmDialog(PlaybackActivity.this);
                            confirmDialog.setIcon(R.mipmap.dialog_error_icon).setTitle(R.string.notice).setContent(R.string.notify_content);
                            confirmDialog.setOKText(R.string.cancel);
                            confirmDialog.setOKListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    confirmDialog.dismiss();
                                    finish();
                                }
                            });
                            confirmDialog.setOK2Text(R.string.notify_live);
                            confirmDialog.setOK2Listener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    confirmDialog.dismiss();
                                    handler.removeCallbacks(FailTimeRunable);
                                    LiveViewActivity.launch(PlaybackActivity.this,deviceModel);
                                }
                            });
                            confirmDialog.showTwoButton(false);
                        } else {
                            t(getString(R.string.tips_play_record_timeout));
                            finish();
                        }
                    }
                });
                break;
            default:
                if (mCamera != null) {
                    DebugLog.i(TAG + "==== callback ==== onTutkEventList  start");
                    mMediaState = MEDIA_STATE_OPENING;
                    mCamera.commandRecordPlayControl(mCameraChannel, AVIOCTRLDEFs.AVIOCTRL_RECORD_PLAY_START, 0, eventInfo.EventTime.toByteArray(), utcTime);
                }

        }
    }

    /**
     * Keeps only the first 14 characters of createTime; a shorter or null string throws here,
     * before the activity starts.
     */
    public static void launch(Context mContext, String createTime, long id, long utctime, String snapUrl) {
        Intent intent = new Intent();
        intent.setClass(mContext, PlaybackActivity.class);
        intent.putExtra("create_time", createTime.substring(0, 14));
        intent.putExtra("device_id", id);
        intent.putExtra("utc_time", utctime);
        intent.putExtra("snapUrl", snapUrl);
        mContext.startActivity(intent);
    }

    /**
     * Same as the other launch, plus the notification flag and FLAG_ACTIVITY_NEW_TASK, which
     * Android requires when the context is not an activity.
     */
    public static void launch(Context mContext, String createTime, long id, long utctime, String snapUrl, boolean isNotify) {
        Intent intent = new Intent();
        intent.setClass(mContext, PlaybackActivity.class);
        intent.putExtra("create_time", createTime.substring(0, 14));
        intent.putExtra("device_id", id);
        intent.putExtra("utc_time", utctime);
        intent.putExtra("snapUrl", snapUrl);
        intent.putExtra("is_notify", isNotify);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Second handler, used only for the delayed restart in onRestart; onDestroy clears it
     * separately from handler.
     */
    private PushHandler mHandler = new PushHandler(this);

    /**
     * Posted one second after a stop; onRestart removes it so it cannot close the session being
     * reopened.
     */
    private Runnable DisconnectRunable = new Runnable() {
        @Override
        public void run() {
            mCamera.disconnect();
        }
    };

    /**
     * Fires 30 seconds after a connect unless the start reply or the status-100123 branch removes
     * it first; shows the failure toast, logs Playback_fail and closes the screen.
     */
    private Runnable FailTimeRunable = new Runnable() {
        @Override
        public void run() {
            Toast.makeText(PlaybackActivity.this, R.string.tips_play_record_failed, Toast.LENGTH_SHORT).show();

            AnalyticsManager.getInstance().onEvent("Playback_fail");

            finish();
        }
    };

    /**
     * Set on the first stream info so the session mode is reported once per activity.
     */
    private boolean modePlay = false;

    /**
     * Fires 5 seconds after a connect unless a MediaCodec frame removes it first, and then
     * switches to software decoding.
     */
    private Runnable HardDecodeFailRunable = new Runnable() {
        @Override
        public void run() {
            Unavailable();
        }
    };



    /**
     * Sets the resource locale to Locale.CHINA before each layout is inflated, so strings and
     * layouts resolve from that locale's resources.
     */
    private void refreshChinaLocal() {
        Resources resources = getResources();//得到系统的资源
        Configuration config = resources.getConfiguration();//得到系统的设置
        DisplayMetrics dm = resources.getDisplayMetrics();//得到手机的分辨率
        config.locale = Locale.CHINA;//设置系统的语言
        resources.updateConfiguration(config, dm);
    }


    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length, int pFormat, byte[] pFrameInfo, boolean bTimestamp, int iCurrentTimeStamp) {
        DebugLog.i(TAG + "==== receiveFrameDataForMediaCodec ==== mVideoWidth = " + mVideoWidth + " b =  " + bTimestamp);
        // The size is read only when the monitor's class is exactly MediaCodecMonitor; a subclass
        // would not match equals.
        if (monitor != null && monitor.getClass().equals(MediaCodecMonitor.class)) {
            mVideoWidth = ((MediaCodecMonitor) monitor).getVideoWidth();
            mVideoHeight = ((MediaCodecMonitor) monitor).getVideoHeight();
        }

        // Every MediaCodec frame removes the pending 5-second fallback, so software decoding is
        // used only when no frame arrives in time.
        if (HardDecodeFailRunable != null) {
            handler.removeCallbacks(HardDecodeFailRunable);
        }
    }

    @Override
    public void zoomSurface(float zoom) {

    }

    @Override
    public void debugIOCtrlData(Camera paramCamera, int paramInt1, int paramInt2, int paramInt3, byte[] data) {
    }

    @Override
    public void debugChannelInfo(Camera paramCamera, int paramInt1, int paramInt2) {
    }

    @Override
    public void debugSessionInfo(Camera paramCamera, int paramInt) {
    }
}

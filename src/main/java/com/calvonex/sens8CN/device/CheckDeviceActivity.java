/*
 * Drives a device check step of the add-device flow, picking its content from the stored
 * add-device product value. For product 1 with a non-"zh" locale it plays a bundled raw video in
 * an area it sizes itself; for product 1 otherwise it shows an image. Any other product gets an
 * image plus light-state radio buttons, and Next stays disabled until one is checked. DoNext
 * routes by product and by the lightmode that lightStateChecked records. The yellow-light path
 * checks location providers, then asks for fine location through the generated dispatcher, and
 * opens ConfigWifiDeviceActivity once it is granted. mSeekPosition carries the video position
 * across pause, resume and instance-state restore.
 */
package com.calvonex.sens8CN.device;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.home.HomeFragment;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.model.SpannableConfModel;
import com.calvonex.sens8CN.ui.view.ConfirmDialog;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.util.UtilSens8;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;

/**
 * Views are injected by the generated CheckDeviceActivity_ViewBinding, and the permission
 * callbacks below are package-private so CheckDeviceActivityPermissionsDispatcher can call them.
 */
public class CheckDeviceActivity extends BaseMvpActivity<CheckDeviceView, CheckDevicePresenter> implements CheckDeviceView {
    @BindView(R.id.adddevice_res_layout)
    RelativeLayout videoRootLayout;
    @BindView(R.id.adddevice_img)
    ImageView imgView;
    @BindView(R.id.adddevice_content_text)
    TextView contextView;
    @BindView(R.id.reset_text)
    TextView resetText;
    @BindView(R.id.adddevice_next_btn)
    Button nextBtn;
    @BindView(R.id.light_state_group)
    RadioGroup radioGroup;
    @BindView(R.id.videoView)
    UniversalVideoView mVideoView;
    @BindView(R.id.media_controller)
    UniversalMediaController mMediaController;
    @BindView(R.id.bottom_layout)
    ConstraintLayout mBottomLayout;
    /**
     * locationDialog prompts when location providers are off, and nolocationDialog explains a
     * permanently denied permission; both are built once in initView and reused.
     */
    private ConfirmDialog locationDialog;
    private ConfirmDialog nolocationDialog;
    /**
     * Read once in onCreate, so initView sees the value as it stood when the screen was created.
     */
    private int deviceProduct;

    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";
    /**
     * Playback position in milliseconds from the player. It is written in onPause, saved and
     * restored with instance state, and read by onResume and onPrepared; 0 means nothing to
     * restore.
     */
    private int mSeekPosition;
    /**
     * Height of the non-fullscreen video area, computed after layout in setVideoAreaSize and
     * reused when leaving fullscreen.
     */
    private int cachedHeight;
    /**
     * Mirrors the video view's fullscreen state so onBackPressed can leave fullscreen instead of
     * closing the screen.
     */
    private boolean isFull;
    /**
     * Values lightmode takes once a radio button is checked; DoNext switches on them.
     */
    private final int lightmode_yellow = 0;
    private final int lightmode_bule_error = 1;
    private final int lightmode_blue_right = 2;
    /**
     * -1 means no light-state radio button has been checked yet.
     */
    private int lightmode = -1;

    /**
     * CLEAR_TOP means that if ResetDeviceActivity is already in the task, the activities above it
     * are finished rather than a second copy being stacked.
     */
    @OnClick(R.id.reset_text)
    void DoReset() {
        Intent intent = new Intent(this, ResetDeviceActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Re-reads the product from preferences instead of using deviceProduct. Only product 2
     * branches on the chosen light state; every other product goes straight to the status check.
     */
    @OnClick(R.id.adddevice_next_btn)
    void DoNext() {
        int product = PrefUtil.getInstance(this).getAddDeviceProduct();
        if (product == 2) {
            switch (lightmode) {
                case lightmode_yellow:
                    // Location needs both the network and GPS providers enabled. If they are not
                    // and the dialog exists but is hidden, the dialog is shown and the method
                    // stops. If the dialog is already showing, execution falls through to the
                    // permission request.
                    if (!isLocationAndEnabled()) {
                        if (locationDialog != null && !locationDialog.isShowing()) {
                            locationDialog.showTwoButton(false);
                            return;
                        }
                    }
                    // Opens ConfigWifiDeviceActivity at once when the permission is held;
                    // otherwise it shows the rationale or the system prompt, and the result
                    // arrives later via onRequestPermissionsResult.
                    CheckDeviceActivityPermissionsDispatcher.showAccessFineLocationWithPermissionCheck(this);
                    break;
                case lightmode_bule_error:
                    Intent intent = new Intent(this, ResetDeviceActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                case lightmode_blue_right:
                    Intent intent2 = new Intent(this, CheckStatusDeviceActivity.class);
                    startActivity(intent2);
                    break;
                // Reached when Next is clickable but no radio button has been checked.
                case -1:
                    t("Please select light state radio");
                    break;
                default:
                    break;
            }
        } else {
            startActivity(new Intent(this, CheckStatusDeviceActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before initView, which branches on it.
        deviceProduct = PrefUtil.getInstance(this).getAddDeviceProduct();
        setContentView(R.layout.adddevice_first_layout);
        initView();
    }

    /**
     * Applies one of three layouts to the same view set: video for product 1 outside the "zh"
     * locale, a localized image for product 1 in "zh", and an image with light-state selection for
     * any other product.
     */
    private void initView() {
        setTitle(R.string.device_check_sens8);
        setShowMenu(true);
        setShowExitDialog(true);
        this.initLocationDialog();
        this.initNoLocationDialog();

        String language = PrefUtil.getInstance(this).getLocaleLanguage();
        // Calls equals on the stored language directly, so getLocaleLanguage must not return null
        // here.
        if (deviceProduct == 1 && !language.equals("zh")) {
            imgView.setVisibility(View.GONE);
            // The controller is attached before sizing; the video URI itself is only set once
            // setVideoAreaSize's posted runnable runs after layout.
            mVideoView.setMediaController(mMediaController);
            setVideoAreaSize();
            mVideoView.setVideoViewCallback(new UniversalVideoView.VideoViewCallback() {
                @Override
                public void onScaleChange(boolean isFullscreen) {
                    DebugLog.d("videoview============onScaleChange");
                    CheckDeviceActivity.this.isFull = isFullscreen;
                    // Fullscreen stretches the video container to the whole parent and hides the
                    // bottom controls. Leaving it restores cachedHeight, so this relies on
                    // setVideoAreaSize having run first.
                    if (isFullscreen) {
                        ViewGroup.LayoutParams layoutParams = videoRootLayout.getLayoutParams();
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        videoRootLayout.setLayoutParams(layoutParams);
                        mBottomLayout.setVisibility(View.GONE);
                    } else {
                        ViewGroup.LayoutParams layoutParams = videoRootLayout.getLayoutParams();
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.height = cachedHeight;
                        videoRootLayout.setLayoutParams(layoutParams);
                        mBottomLayout.setVisibility(View.VISIBLE);
                    }
                    HomeFragment.switchTitleBar(CheckDeviceActivity.this, !isFullscreen);
                }

                @Override
                public void onPause(MediaPlayer mediaPlayer) { // 视频暂停
                    DebugLog.d("videoview============onPause");
                }

                @Override
                public void onStart(MediaPlayer mediaPlayer) { // 视频开始播放或恢复播放
                    DebugLog.d("videoview============onStart");
                    if (mMediaController != null)
                        mMediaController.hideComplete();
                }

                @Override
                public void onBufferingStart(MediaPlayer mediaPlayer) {// 视频开始缓冲
                    DebugLog.d("videoview============onBufferingStart");
                }

                @Override
                public void onBufferingEnd(MediaPlayer mediaPlayer) { // 视频结束缓冲
                    DebugLog.d("videoview============onBufferingEnd");
                }

            });
            // With no saved position (first launch) it seeks to 100 and shows the controller's
            // complete state; when a position was saved, onResume performs the seek instead.
            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (mSeekPosition == 0) {
                        mVideoView.seekTo(100);
                        mMediaController.showComplete();
                    }
                }
            });

            // Highlights the blue word inside the guide text in colour #489BFF using the shared
            // span helper; the second branch repeats the same text setup for the image variant.
            contextView.setText(UtilSens8.spanWithSourceString(getString(R.string.device_guide_ckeck_text1, getString(R.string.blue_allcaps)), new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(),
                    getString(R.string.blue_allcaps), 84, "#489BFF")));
            resetText.setVisibility(View.VISIBLE);
            resetText.setTextColor(Color.parseColor("#3F8DF6"));
            resetText.setText(R.string.device_guide_ckeck_text2);
            nextBtn.setText(R.string.device_guide_ckeck_button);
        } else {
            // The image variants hide the player and its controller so only imgView occupies the
            // media area.
            mVideoView.setVisibility(View.GONE);
            mMediaController.setVisibility(View.GONE);
            imgView.setVisibility(View.VISIBLE);

            mToolbar.setNavigationIcon(null);
            if (deviceProduct == 1) {
                Glide.with(this).load(R.mipmap.adddevice_check_sens8_zh).into(imgView);

                contextView.setText(UtilSens8.spanWithSourceString(getString(R.string.device_guide_ckeck_text1, getString(R.string.blue_allcaps)), new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(),
                        getString(R.string.blue_allcaps), 84, "#489BFF")));
                resetText.setVisibility(View.VISIBLE);
                resetText.setTextColor(Color.parseColor("#3F8DF6"));
                resetText.setText(R.string.device_guide_ckeck_text2);
                nextBtn.setText(R.string.device_guide_ckeck_button);
            } else {
                // Layout for every product other than 1: a lightcam image and two text lines, with
                // the second line coloured #FF9F43.
                imgView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.outdoor_add_device_checksens8));
                String txt1 = String.format("%1$s\n%2$s", getString(R.string.device_lightcam_ckeck_text1), getString(R.string.device_lightcam_ckeck_text2));
                contextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.5f);
                contextView.setText(UtilSens8.spanWithSourceString(txt1, new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(),
                        getString(R.string.device_lightcam_ckeck_text2), 84, "#FF9F43")));

                // The reset link is hidden here, but its colour and text are still set so the view
                // is fully configured.
                resetText.setVisibility(View.GONE);
                resetText.setTextColor(Color.parseColor("#3F8DF6"));
                resetText.setText(R.string.device_guide_ckeck_text2);
                // Next starts unclickable and greyed out; lightStateChecked re-enables it and
                // restores its drawable once a state is checked.
                nextBtn.setClickable(false);
                nextBtn.setBackgroundColor(Color.parseColor("#AAAAAA"));
                nextBtn.setText(R.string.next);

            }
        }
    }

    /**
     * Sizing is posted to the view's queue so getWidth returns the measured width rather than 0
     * before layout.
     */
    private void setVideoAreaSize() {
        videoRootLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = videoRootLayout.getWidth();
                // The height is 60% of the width: a width of 1080 gives cachedHeight 648.
                cachedHeight = (int) (width * 0.6f);
                ViewGroup.LayoutParams videoLayoutParams = videoRootLayout.getLayoutParams();
                videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoLayoutParams.height = cachedHeight;
                videoRootLayout.setLayoutParams(videoLayoutParams);
                // Plays the video bundled in res/raw from this app's own package through an
                // android.resource URI.
                Uri mVideoPath = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.video);
                mVideoView.setVideoURI(mVideoPath);
                mVideoView.requestFocus();
            }
        });
    }

    @Override
    public CheckDevicePresenter createPresenter() {
        return new CheckDevicePresenter(ManagerProvider.providerDeviceManager());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null)
            mVideoView.closePlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes at the position stored in onPause or restored from instance state; a position of
        // 0 is left to onPrepared.
        if (mVideoView != null && mSeekPosition > 0) {
            mVideoView.seekTo(mSeekPosition);
        }
    }

    @Override
    public void onBackPressed() {
        // While fullscreen, Back only exits fullscreen, and onScaleChange then restores the
        // layout.
        if (this.isFull) {
            mVideoView.setFullscreen(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            // The position is captured before pausing so onResume and onSaveInstanceState see
            // where playback stopped.
            mSeekPosition = mVideoView.getCurrentPosition();
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SEEK_POSITION_KEY, mSeekPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Android calls this before onResume, so the restored position is available to the seek
        // there.
        mSeekPosition = savedInstanceState.getInt(SEEK_POSITION_KEY);
    }

    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.start();
            mediaPlayer.setLooping(true);
        }
    };

    /**
     * Runs only after fine location is confirmed granted, either directly or after the permission
     * result.
     */
    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    void showAccessFineLocation() {
        DebugLog.d("showAccessFineLocation");
        startActivity(new Intent(this, ConfigWifiDeviceActivity.class));
    }

    /**
     * Skips any custom explanation and immediately re-issues the system permission request.
     */
    @OnShowRationale(Manifest.permission.ACCESS_FINE_LOCATION)
    void showRationaleForAccessFineLocation(PermissionRequest request) {
        DebugLog.d("showRationaleForAccessFineLocation");
        request.proceed();
    }

    /**
     * A plain denial only logs; the user stays on this screen and can press Next again.
     */
    @OnPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION)
    void showDeniedForAccessFineLocation() {
        DebugLog.d("showDeniedForAccessFineLocation");
    }

    /**
     * When the system will no longer prompt, a one-button dialog explains the situation, and is
     * shown only if it is not already visible.
     */
    @OnNeverAskAgain(Manifest.permission.ACCESS_FINE_LOCATION)
    void showNeverAskForAccessFineLocation() {
        DebugLog.d("showNeverAskForAccessFineLocation");
        if (nolocationDialog != null && !nolocationDialog.isShowing())
            nolocationDialog.showOneButton(false);
    }

    /**
     * The generated dispatcher maps the result to showAccessFineLocation, the denied callback or
     * the never-ask callback.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        CheckDeviceActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Returns true only when both the network and GPS providers are enabled; either one off yields
     * false.
     */
    private boolean isLocationAndEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * The first button is labelled cancel, while the second dismisses the dialog and opens the
     * system location settings.
     */
    private void initLocationDialog() {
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

    /**
     * Reuses an existing instance and reapplies its content, so calling this again does not create
     * a second dialog.
     */
    private void initNoLocationDialog() {
        if (nolocationDialog == null)
            nolocationDialog = new ConfirmDialog(this);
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

    /**
     * NEW_TASK launches the settings screen in its own task.
     */
    private void openGpsSettings() {
        Intent gpsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        gpsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(gpsIntent);
    }

    /**
     * Bound to all three light-state radio buttons by the view binding. Uncheck events are
     * ignored, so when the group switches selection the old button's false event leaves lightmode
     * as the new button set it.
     */
    void lightStateChecked(RadioButton radioButton, boolean check) {
        if (check) {
            nextBtn.setClickable(true);
            nextBtn.setBackgroundResource(R.drawable.nextbtn_bkg);
            // An id outside these three leaves lightmode unchanged, while Next is still enabled.
            switch (radioButton.getId()) {
                case R.id.light_state_yellow_error:
                    lightmode = lightmode_yellow;
                    break;
                case R.id.light_state_blue_error:
                    lightmode = lightmode_bule_error;
                    break;
                case R.id.light_state_blue_right:
                    lightmode = lightmode_blue_right;
                    break;
            }
        }
    }
}

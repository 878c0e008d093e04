/*
 * Guides the user through the light-change step of adding a device. Depending on the stored
 * product type and the language, it shows either an instruction video or a still image, with the
 * headline word highlighted in yellow or green. Tapping next checks that GPS is on, then runs the
 * fine-location permission check through LightChangeDeviceActivityPermissionsDispatcher, whose
 * success callback asks LightChangeDevicePresenter for a match code. A received code is saved to
 * preferences before ConfigWifiDeviceActivity opens, and a failure shows an error dialog. The
 * playback position is kept in mSeekPosition across pause, resume and saved state, and fullscreen
 * hides the bottom layout until back is pressed.
 */
package com.calvonex.sens8CN.device;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.analytics.AnalyticsManager;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.home.HomeFragment;
import com.calvonex.sens8CN.http.model.MatchCodeModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.model.SpannableConfModel;
import com.calvonex.sens8CN.ui.view.ConfirmDialog;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.util.UtilSens8;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import permissions.dispatcher.PermissionRequest;

public class LightChangeDeviceActivity extends BaseMvpActivity<LightChangeDeviceView, LightChangeDevicePresenter> implements LightChangeDeviceView {

    /**
     * These view fields are assigned by LightChangeDeviceActivity_ViewBinding from the layout and
     * set back to null by its unbind.
     */
    RelativeLayout videoRootLayout;
    ImageView imgView;
    TextView contextView;
    TextView resetText;
    UniversalVideoView mVideoView;
    UniversalMediaController mMediaController;
    ConstraintLayout mBottomLayout;
    Button nextBtn;

    /**
     * Mirrors the fullscreen state last reported through onScaleChange; onBackPressed uses it to
     * leave fullscreen instead of closing the screen.
     */
    private boolean isFull;
    /**
     * Video area height in pixels, computed after layout as 60% of the width and reapplied when
     * fullscreen ends; it stays 0 until that layout pass runs.
     */
    private int cachedHeight;
    /**
     * Playback position from getCurrentPosition, saved on pause and in instance state; 0 means
     * nothing was saved, so onPrepared shows the opening frame instead of resuming.
     */
    private int mSeekPosition;
    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";
    private ConfirmDialog locationDialog;
    private ConfirmDialog nolocationDialog;
    private ConfirmDialog matchErrorDialog;

    /**
     * Product type read from preferences; 1 selects the yellow-light instructions and any other
     * value the green ones.
     */
    private int deviceProduct;

    /**
     * Bound to taps on resetText; opens ResetDeviceActivity without finishing this screen.
     */
    void DoReset() {
        startActivity(new Intent(this, ResetDeviceActivity.class));
    }

    void DoNext() {
        // When the GPS provider is off and the location dialog is not already visible, the dialog
        // is shown and the step stops; in every other case the permission check below runs.
        if (!isLocationAndEnabled()) {
            if (locationDialog != null && !locationDialog.isShowing()) {
                locationDialog.showTwoButton(false);
                return;
            }
        }
        // Calls showAccessFineLocation at once if the permission is held; otherwise it goes
        // through the rationale or the system request flow.
        LightChangeDeviceActivityPermissionsDispatcher.showAccessFineLocationWithPermissionCheck(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before initView, which branches on it to pick video or image and the
        // highlight colour.
        deviceProduct = PrefUtil.getInstance(this).getAddDeviceProduct();
        setContentView(R.layout.adddevice_first_layout);
        initView();
        initLocationDialog();
        initNoLocationDialog();
    }

    @Override
    public LightChangeDevicePresenter createPresenter() {
        return new LightChangeDevicePresenter(ManagerProvider.providerDeviceManager());
    }

    /**
     * Dialog for GPS being off: its second button dismisses it and opens the system location
     * settings, while the first button, labelled cancel, gets no listener here.
     */
    private void initLocationDialog() {
        locationDialog = new ConfirmDialog(this)
                .setTitle(R.string.please_note)
                .setContent(R.string.location_wifi_view_text)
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

    private void initView() {
        setTitle(R.string.device_guide_title_4);
        setShowMenu(true);
        setShowExitDialog(true);
        String firstPart;
        String secondPart, nextText, clickText;
        SpannableStringBuilder builder;

        // The video is used only for product 1 outside the zh locale. For example, product 1 with
        // language en plays the video, product 1 with zh shows a localized image, and product 2
        // with any language shows the outdoor image.
        if (deviceProduct == 1 && !PrefUtil.getInstance(this).getLocaleLanguage().equals("zh")) {
            imgView.setVisibility(View.GONE);
            secondPart = getString(R.string.yellow_allcaps);
            clickText = getString(R.string.yellow);
            firstPart = getString(R.string.device_guide_top_3, secondPart);
            // Colours the yellow word inside the headline with #F5C250; the zh branch repeats the
            // same model so both product-1 paths render the same headline.
            SpannableConfModel model = new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(), secondPart, 68, "#F5C250");
            builder = UtilSens8.spanWithSourceString(firstPart, model);
            nextText = getString(R.string.device_guide_bottom_3, clickText);
            nextBtn.setText(R.string.next_yellow);

            mVideoView.setMediaController(mMediaController);

            // Sizing and loading of the video wait until the layout has a width.
            setVideoAreaSize();

            mVideoView.setVideoViewCallback(new UniversalVideoView.VideoViewCallback() {
                @Override
                public void onScaleChange(boolean isFullscreen) {
                    DebugLog.d("videoview============onScaleChange");
                    isFull = isFullscreen;
                    // Fullscreen stretches the video container to fill its parent and hides the
                    // bottom controls; leaving fullscreen restores cachedHeight and shows the
                    // controls again.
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

                    // Hides the title bar in fullscreen and shows it otherwise.
                    HomeFragment.switchTitleBar(LightChangeDeviceActivity.this, !isFullscreen);
                }

                @Override
                public void onPause(MediaPlayer mediaPlayer) { // 视频暂停
                    DebugLog.d("videoview============onPause");
                }

                @Override
                public void onStart(MediaPlayer mediaPlayer) { // 视频开始播放或开发恢复
                    DebugLog.d("videoview============onStart");
                }

                @Override
                public void onBufferingStart(MediaPlayer mediaPlayer) {// 视频开始缓冲
                    DebugLog.d("videoview============onBufferingStart");
                }

                @Override
                public void onBufferingEnd(MediaPlayer mediaPlayer) {// 视频结束缓冲
                    DebugLog.d("videoview============onBufferingEnd");
                }

            });
            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Runs only when no position was saved; a saved position is applied in
                    // onResume instead.
                    if (mSeekPosition == 0) {
                        // first entry, show the first snapshot
                        mVideoView.seekTo(100);
                        mMediaController.showComplete();
                    }
                }
            });
        } else {
            // The image branch hides both the video view and its controller, so no player UI
            // appears.
            mVideoView.setVisibility(View.GONE);
            mMediaController.setVisibility(View.GONE);
            imgView.setVisibility(View.VISIBLE);
            if (deviceProduct == 1) {
                // Product 1 in the zh locale loads its image through Glide, while other products
                // decode the outdoor image with BitmapFactory.
                Glide.with(this).load(R.mipmap.adddevice_lightchange_zh).into(imgView);
                secondPart = getString(R.string.yellow_allcaps);
                clickText = getString(R.string.yellow);
                firstPart = getString(R.string.device_guide_top_3, secondPart);
                SpannableConfModel model = new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(), secondPart, 68, "#F5C250");
                builder = UtilSens8.spanWithSourceString(firstPart, model);
                nextText = getString(R.string.device_guide_bottom_3, clickText);
                nextBtn.setText(R.string.next_yellow);
            } else {
                imgView.setImageBitmap(BitmapFactory.decodeResource(
                        getResources(), R.mipmap.outdoor_add_device_lightchange));
                secondPart = getString(R.string.green_allcaps);
                clickText = getString(R.string.green);
                firstPart = getString(R.string.device_guide_top_3, secondPart);
                SpannableConfModel model = new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(), secondPart, 68, "#00ff00");
                builder = UtilSens8.spanWithSourceString(firstPart, model);
                nextText = getString(R.string.device_guide_bottom_3, clickText);
                nextBtn.setText(R.string.next_green);
            }
        }
        // builder and nextText are assigned on every branch above, so both are set here whichever
        // path ran.
        contextView.setText(builder);
        resetText.setVisibility(View.VISIBLE);
        // The hint under the headline is drawn in a fixed blue and holds the colour-specific tap
        // text built from device_guide_bottom_3.
        resetText.setTextColor(Color.parseColor("#3F8DF6"));
        resetText.setText(nextText);
    }

    /**
     * 设置播放区域高度为宽的60%
     */
    private void setVideoAreaSize() {
        // post runs after the view is measured, so getWidth returns the real width rather than 0
        // during onCreate. Example: a width of 1080 gives cachedHeight (int)(1080 * 0.6) = 648.
        videoRootLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = videoRootLayout.getWidth();
                cachedHeight = (int) (width * 0.6f);
                ViewGroup.LayoutParams videoLayoutParams = videoRootLayout.getLayoutParams();
                videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoLayoutParams.height = cachedHeight;
                videoRootLayout.setLayoutParams(videoLayoutParams);

                // Points the player at the bundled raw video through an android.resource URI built
                // from the package name and the resource id.
                Uri videoUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.sens8_add_device);
                mVideoView.setVideoURI(videoUri);
                mVideoView.requestFocus();
            }
        });
    }

    /**
     * Checks only the GPS provider, so location enabled through network sources alone counts as
     * off here.
     */
    private boolean isLocationAndEnabled() {
        return Settings.Secure.isLocationProviderEnabled(getContentResolver(), LocationManager.GPS_PROVIDER);
    }

    private void openGpsSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards results to the dispatcher, which routes them by request code to
        // showAccessFineLocation, showDeniedForAccessFineLocation or
        // showNeverAskForAccessFineLocation.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LightChangeDeviceActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Runs once fine-location permission is granted; it is reached through the dispatcher.
     */
    void showAccessFineLocation() {
        DebugLog.d("showAccessFineLocation");

        // The user id defaults to 0 when none is stored, and the home id is looked up with that id
        // as a string key.
        int userid = PrefUtil.getInstance(this).getUserid(0);
        long homeId = PrefUtil.getInstance(this).getHomeId(String.valueOf(userid));
        // Request type is 2 when the wifi-update flag is set, otherwise 1; for example, a stored
        // false flag sends type 1.
        presenter.getMatchCodeByHttp(PrefUtil.getInstance(this).getIsWifiUpdate(false) ? 2 : 1, homeId, userid);

    }

    /**
     * Proceeds straight to the system permission request without showing any explanation first.
     */
    void showRationaleForAccessFineLocation(PermissionRequest request) {
        DebugLog.d("showRationaleForAccessFineLocation");
        request.proceed();
    }

    /**
     * A denial that can still be asked again is only logged, so the user stays on this screen and
     * can tap next again.
     */
    void showDeniedForAccessFineLocation() {
        DebugLog.d("showDeniedForAccessFineLocation");
    }

    /**
     * Reached when the user chose not to be asked again; shows the one-button notice about
     * location permission.
     */
    void showNeverAskForAccessFineLocation() {
        DebugLog.d("showNeverAskForAccessFineLocation");
        if (nolocationDialog != null && !nolocationDialog.isShowing()) {
            nolocationDialog.showOneButton(false);
        }
    }

    private void initNoLocationDialog() {
        // Reuses an existing dialog instance and only reapplies its texts and listener.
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

    @Override
    public void onResume() {
        super.onResume();
        // Resumes from the position saved in onPause or restored from instance state; a value of 0
        // leaves positioning to onPrepared.
        if (mVideoView != null && mSeekPosition > 0) {
            mVideoView.seekTo(mSeekPosition);
        }
        // Analytics timing for product 2 brackets the visible period: it starts here and ends in
        // onPause. The product is reread from preferences rather than taken from deviceProduct.
        if (PrefUtil.getInstance(LightChangeDeviceActivity.this).getAddDeviceProduct() == 2) {
            AnalyticsManager.getInstance().onEventStart("step_check_device_2");
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press leaves fullscreen; only a press outside fullscreen closes the
        // screen.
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
            // The position is captured before pausing, so onResume and onSaveInstanceState get the
            // latest value.
            mSeekPosition = mVideoView.getCurrentPosition();
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
            }
        }
        if (PrefUtil.getInstance(LightChangeDeviceActivity.this).getAddDeviceProduct() == 2) {
            AnalyticsManager.getInstance().onEventEnd("step_check_device_2");
        }
    }

    /**
     * Notice that the UniversalVideoView does not save the progress for the video playback.
     * So, it depends on use if they want to save the state of the video.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SEEK_POSITION_KEY, mSeekPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getInt returns 0 when the key is absent, and onPrepared treats 0 as a first entry.
        mSeekPosition = savedInstanceState.getInt(SEEK_POSITION_KEY);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            // Releases the player when the screen is destroyed.
            mVideoView.closePlayer();
        }
    }

    @Override
    public void getMatchCode(MatchCodeModel model) {
        // The match code and its id are stored in preferences before ConfigWifiDeviceActivity
        // starts; this screen stays on the back stack.
        PrefUtil.getInstance(this).setMatchCodeByHttp(model.getMatchCode());
        PrefUtil.getInstance(this).setMatchIDByHttp(model.getId());
        startActivity(new Intent(this, ConfigWifiDeviceActivity.class));
    }

    @Override
    public void matchCodeError() {
        // The dialog is created on the first failure and reused afterwards. Its message is set on
        // each call before showing, and a failure arriving while it is visible is ignored.
        if (matchErrorDialog == null) {
            initMatchErrorDialog();
        }
        if (!matchErrorDialog.isShowing()) {
            matchErrorDialog.setContent(getString(R.string.matchcode_error_msg));
            matchErrorDialog.showOneButton(false);
        }
    }

    private void initMatchErrorDialog() {
        matchErrorDialog = new ConfirmDialog(this);
        matchErrorDialog.setIcon(R.mipmap.dialog_error_icon);
        matchErrorDialog.setTitle(R.string.notice);
        matchErrorDialog.setOKText(R.string.ok);
    }

}

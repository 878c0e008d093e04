/*
 * Shows the power-on step of the add-device guide. The product type from PrefUtil decides the
 * screen: either a static image with instruction text, or a bundled raw video with a media
 * controller. On the video path, the container is sized after layout, and a callback switches
 * fullscreen by hiding the bottom bar and the title bar. mSeekPosition keeps the playback position
 * across pause, resume and instance-state saves. The next button, wired by
 * PowerDeviceActivity_ViewBinding, opens LightChangeDeviceActivity. For product 2, onResume and
 * onPause start and end an analytics event.
 */
package com.calvonex.sens8CN.device;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.analytics.AnalyticsManager;
import com.calvonex.sens8CN.base.BaseActivity;
import com.calvonex.sens8CN.home.HomeFragment;
import com.calvonex.sens8CN.model.SpannableConfModel;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.util.UtilSens8;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

public class PowerDeviceActivity extends BaseActivity {
    /**
     * Bundle key for mSeekPosition, so playback can continue at the same point after the activity
     * is recreated.
     */
    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";


    /**
     * The view fields are filled by the PowerDeviceActivity_ViewBinding constructor and nulled by
     * its unbind. initView dereferences them, so they must be set before it runs.
     */
    RelativeLayout videoRootLayout;
    ImageView imgView;
    TextView contextView;
    UniversalVideoView mVideoView;
    UniversalMediaController mMediaController;
    ConstraintLayout mBottomLayout;
    Button nextBtn;

    /**
     * True while the video view reports fullscreen. onBackPressed reads it to leave fullscreen
     * instead of closing the screen.
     */
    private boolean isFull;
    /**
     * Inline video height, computed in the runnable posted by setVideoAreaSize. It stays 0 until
     * that runnable has run.
     */
    private int cachedHeight;
    /**
     * Read once in onCreate. Value 1 can reach the video branch in initView; any other value uses
     * the _outdoor image and text.
     */
    private int deviceProduct;


    /**
     * Position from getCurrentPosition, saved in onPause. Zero means nothing is saved, which lets
     * onPrepared do its first-start seek instead of onResume.
     */
    private int mSeekPosition;

    /**
     * Called from the binding's debounced click listener. Both product values start
     * LightChangeDeviceActivity.
     */
    void DoNext() {
        if(deviceProduct == 1){
            startActivity(new Intent(this,LightChangeDeviceActivity.class));
        }else{
            startActivity(new Intent(this,LightChangeDeviceActivity.class));
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView, because initView branches on it.
        deviceProduct = PrefUtil.getInstance(this).getAddDeviceProduct();
        setContentView(R.layout.adddevice_first_layout);
        initView();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SEEK_POSITION_KEY, mSeekPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs before onResume, so the restored value is what onResume seeks to.
        mSeekPosition = savedInstanceState.getInt(SEEK_POSITION_KEY);
    }

    private void initView() {
        setTitle(R.string.device_guide_title_1);
        setShowMenu(true);
        setShowExitDialog(true);
        nextBtn.setText(R.string.next);
        // The image branch is taken when the product is not 1 or the locale is "zh". The video is
        // shown only for product 1 in a locale other than "zh".
        if(deviceProduct != 1 || PrefUtil.getInstance(this).getLocaleLanguage().equals("zh")){
            mVideoView.setVisibility(View.GONE);
            mMediaController.setVisibility(View.GONE);
            imgView.setVisibility(View.VISIBLE);
            if(deviceProduct == 1){
                String string = getString(R.string.device_guide_top_1);
                // The highlight start comes from indexOf on the resource string, so the span
                // follows the phrase wherever the translation places it.
                contextView.setText(UtilSens8.spanWithSourceString(string, new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(),"3秒",string.indexOf("3秒"),"#489BFF" )));
                Glide.with(this).load(R.mipmap.adddevice_poweron_zh).into(imgView);
            }else{
                contextView.setText(getString(R.string.device_guide_top_1_outdoor));
                Glide.with(this).load(R.mipmap.outdoor_add_device_power).into(imgView);
            }

        }else {
            imgView.setVisibility(View.GONE);
            String string = getString(R.string.device_guide_top_1);
            // The highlighted phrase must match the language of the device_guide_top_1 text,
            // because its position is found by indexOf.
            if (PrefUtil.getInstance(this).getLocaleLanguage().equals("zh")) {
                SpannableConfModel model = new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(), "3秒", string.indexOf("3秒"), "#489BFF");
                contextView.setText(UtilSens8.spanWithSourceString(string, model));
            } else {
                SpannableConfModel model = new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(), "3 seconds", string.indexOf("3 seconds"), "#489BFF");
                contextView.setText(UtilSens8.spanWithSourceString(string, model));
            }
            mVideoView.setMediaController(mMediaController);

            // Sizing and the video URI are deferred to after layout. The video is therefore loaded
            // only once the container has a measured width.
            setVideoAreaSize();
            mVideoView.setVideoViewCallback(new UniversalVideoView.VideoViewCallback() {
                @Override
                public void onScaleChange(boolean isFullscreen) {
                    DebugLog.d("videoview============onScaleChange");
                    // Stored for onBackPressed.
                    PowerDeviceActivity.this.isFull = isFullscreen;
                    if (isFullscreen) {
                        ViewGroup.LayoutParams layoutParams = videoRootLayout.getLayoutParams();
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        videoRootLayout.setLayoutParams(layoutParams);
                        mBottomLayout.setVisibility(View.GONE);
                    } else {
                        ViewGroup.LayoutParams layoutParams = videoRootLayout.getLayoutParams();
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        // Restores the height computed in setVideoAreaSize. If that runnable has
                        // not run yet, this is 0.
                        layoutParams.height = cachedHeight;
                        videoRootLayout.setLayoutParams(layoutParams);
                        mBottomLayout.setVisibility(View.VISIBLE);
                    }

                    // Hides the title bar in fullscreen and shows it again when leaving.
                    HomeFragment.switchTitleBar(PowerDeviceActivity.this, !isFullscreen);
                }

                @Override
                public void onPause(MediaPlayer mediaPlayer) { // 暂停
                    DebugLog.d("videoview============onPause");
                }

                @Override
                public void onStart(MediaPlayer mediaPlayer) { // 开始播放时回调
                    DebugLog.d("videoview============onStart");
                    if(mMediaController != null){
                        // Undoes the showComplete call made in onPrepared once playback actually
                        // starts.
                        mMediaController.hideComplete();
                    }
                }

                @Override
                public void onBufferingStart(MediaPlayer mediaPlayer) { // 开始缓冲时回调
                    DebugLog.d("videoview============onBufferingStart");
                }

                @Override
                public void onBufferingEnd(MediaPlayer mediaPlayer) {  // 缓冲结束时回调
                    DebugLog.d("videoview============onBufferingEnd");
                }
            });
            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Only on a fresh start: it seeks 100 into the clip and calls showComplete on
                    // the controller. When a position was saved, onResume does the seek instead.
                    if (mSeekPosition == 0) {
                        mVideoView.seekTo(100);
                        mMediaController.showComplete();
                    }

                }
            });
        }
    }

    /**
     * getWidth returns 0 before the first layout pass, so the work is posted to run after the view
     * is measured.
     */
    private void setVideoAreaSize() {
        videoRootLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = videoRootLayout.getWidth();
                // 高度为宽度的12/20
                cachedHeight = (int) (width * 3 / 5f);
                ViewGroup.LayoutParams videoLayoutParams = videoRootLayout.getLayoutParams();
                videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoLayoutParams.height = cachedHeight;
                videoRootLayout.setLayoutParams(videoLayoutParams);

                // An android.resource URI made from the package name and the raw resource id of
                // video_1.
                Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.video_1);
                mVideoView.setVideoURI(uri);
                mVideoView.requestFocus();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Seeks only when a position was saved, leaving a fresh start to onPrepared.
        if (mVideoView != null && mSeekPosition > 0) {
            mVideoView.seekTo(mSeekPosition);
        }
        // The preference is read again on each resume. For product 2 this starts the timed
        // step_power_2 event that onPause ends.
        if(PrefUtil.getInstance(this).getAddDeviceProduct() == 2) {
            AnalyticsManager.getInstance().onEventStart("step_power_2");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            // The position is saved before pausing, so onResume and onSaveInstanceState both see
            // the latest value.
            mSeekPosition = mVideoView.getCurrentPosition();
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
            }
        }
        if(PrefUtil.getInstance(this).getAddDeviceProduct() == 2) {
            AnalyticsManager.getInstance().onEventEnd("step_power_2");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.closePlayer();
        }
    }

    @Override
    public void onBackPressed() {
        // In fullscreen, back only leaves fullscreen. The onScaleChange callback then restores the
        // inline layout and the bars.
        if (isFull) {
            mVideoView.setFullscreen(false);
        } else {
            super.onBackPressed();
        }
    }

}

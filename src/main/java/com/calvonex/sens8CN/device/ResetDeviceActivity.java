/*
 * Shows the reset step of the add-device guide, either as a playable video or as a still image,
 * chosen from the stored product and locale language. For product 1 with any language other than
 * "zh", it sizes the video box after layout, loads the raw reset clip and switches between a 60%
 * height box and fullscreen through the video callback. Otherwise it hides the video views and
 * shows an image. The playback position lives in mSeekPosition, which is written in onPause, saved
 * and restored with instance state, and sought to in onResume. The next button, wired by
 * ResetDeviceActivity_ViewBinding, calls DoNext.
 */
package com.calvonex.sens8CN.device;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.PrefUtil;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

public class ResetDeviceActivity extends BaseActivity {

    RelativeLayout videoRootLayout;
    ImageView imgView;
    TextView contextView;
    TextView resetText;

    private final static String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";

    UniversalVideoView mVideoView;
    UniversalMediaController mMediaController;

    Button nextBtn;

    /**
     * Called from the debounced click listener in the binding class; FLAG_ACTIVITY_CLEAR_TOP drops
     * any activities above an existing LightChangeDeviceActivity in the task instead of stacking a
     * second one.
     */
    void DoNext() {

        Intent intent = new Intent(ResetDeviceActivity.this, LightChangeDeviceActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Playback position in milliseconds. It stays 0 until the first onPause, and onPrepared uses 0
     * to mean a first start.
     */
    private int mSeekPosition;

    /**
     * Set only by the runnable posted in setVideoAreaSize, so it is 0 until that runs; leaving
     * fullscreen restores the box to this height.
     */
    private int cachedHeight;

    ConstraintLayout mBottomLayout;
    /**
     * Mirrors the video's fullscreen state so onBackPressed can leave fullscreen instead of
     * closing the screen.
     */
    private boolean isFull;

    /**
     * Read once in onCreate, while onResume and onPause read the preference again on each call.
     */
    private int deviceProduct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be read before initView, which branches on it for the video choice, the image and
        // the colour word.
        deviceProduct = PrefUtil.getInstance(this).getAddDeviceProduct();
        setContentView(R.layout.adddevice_first_layout);
        initView();
    }

    private void initView() {
        setTitle(R.string.device_guide_title_reset);
        setShowMenu(true);
        setShowExitDialog(true);
        nextBtn.setText(R.string.next);
        // Example: product 1 with "en" gets the video; product 1 with "zh" gets the Glide image;
        // any other product gets the decoded bitmap.
        if (deviceProduct == 1 && !(PrefUtil.getInstance(this).getLocaleLanguage().equals("zh"))) {
            imgView.setVisibility(View.GONE);
            mVideoView.setMediaController(mMediaController);
            // Only posts work, so the URI is set after the box has been laid out.
            setVideoAreaSize();
            //set the listener
            mVideoView.setVideoViewCallback(new UniversalVideoView.VideoViewCallback() {
                @Override
                public void onScaleChange(boolean isFull) {
                    DebugLog.d("videoview============onScaleChange");
                    ResetDeviceActivity.this.isFull = isFull;
                    // Fullscreen fills the parent and hides the bottom layout; leaving it brings
                    // back cachedHeight and the bottom layout.
                    if (isFull) {
                        ViewGroup.LayoutParams lp = videoRootLayout.getLayoutParams();
                        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        videoRootLayout.setLayoutParams(lp);
                        mBottomLayout.setVisibility(View.GONE);
                    } else {
                        ViewGroup.LayoutParams lp = videoRootLayout.getLayoutParams();
                        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        lp.height = cachedHeight;
                        videoRootLayout.setLayoutParams(lp);
                        mBottomLayout.setVisibility(View.VISIBLE);
                    }
                    HomeFragment.switchTitleBar(ResetDeviceActivity.this , !isFull);
                }

                @Override
                public void onPause(MediaPlayer mediaPlayer) { //on Pause
                    DebugLog.d("videoview============onPause");
                }

                @Override
                public void onStart(MediaPlayer mediaPlayer) { //on Start
                    DebugLog.d("videoview============onStart");
                    if (mMediaController != null) {
                        // Hides the completion drawable that onPrepared showed once playback
                        // actually begins.
                        mMediaController.hideComplete();
                    }
                }

                @Override
                public void onBufferingStart(MediaPlayer mediaPlayer) {//buffering...
                    DebugLog.d("videoview============onBufferingStart");
                }

                @Override
                public void onBufferingEnd(MediaPlayer mediaPlayer) {
                    DebugLog.d("videoview============onBufferingEnd");
                }

            });
            //set the listener

            //show complete drawable.
            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // on first start, show an early frame as preview
                    if (mSeekPosition == 0) {
                        // Jumps 100 ms in for the preview frame; a saved non-zero position is
                        // handled by onResume instead.
                        mVideoView.seekTo(100);
                        mMediaController.showComplete();
                    }
                }
            });
            //show complete drawable.

        } else {
            mVideoView.setVisibility(View.GONE);
            mMediaController.setVisibility(View.GONE);
            imgView.setVisibility(View.VISIBLE);
            if (deviceProduct == 1) {
                Glide.with(this).load(R.mipmap.adddevice_reset_zh).into(imgView);
            } else {
                // Decoded on the main thread here, unlike the product 1 image, which goes through
                // Glide.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.outdoor_add_device_reset);
                imgView.setImageBitmap(bitmap);
            }
        }

        // The colour word is white for product 1 and green for every other product, formatted into
        // the reset instruction.
        String colorStr = getString(deviceProduct == 1 ? R.string.white : R.string.green);
        contextView.setText(getString(R.string.device_guide_title_reset_top_new, colorStr));
    }

    private void setVideoAreaSize() {
        // Deferred until after layout because getWidth returns 0 before the view is measured.
        videoRootLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = videoRootLayout.getWidth();
                // Height is 60% of width, e.g. a 1080 px wide box becomes 648 px tall.
                cachedHeight = (int) (width * 0.6f);
                //按照一定的比例来设置container的高度
                ViewGroup.LayoutParams videoLayoutParams = videoRootLayout.getLayoutParams();
                videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoLayoutParams.height = cachedHeight;
                videoRootLayout.setLayoutParams(videoLayoutParams);
                // Builds an android.resource URI so the video plays from the app's raw resources.
                String videoUrl = "android.resource://" + getPackageName() + "/" + R.raw.reset;
                Uri uri = Uri.parse(videoUrl);
                mVideoView.setVideoURI(uri);
                mVideoView.requestFocus();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player when the screen goes away, whichever branch initView took.
        if (mVideoView != null) {
            mVideoView.closePlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Zero is skipped so that a first start keeps the 100 ms preview seek from onPrepared.
        if (mVideoView != null && mSeekPosition > 0) {
            mVideoView.seekTo(mSeekPosition);
        }
        // Product 2 times this step: the event started here is ended in onPause.
        if (PrefUtil.getInstance(this).getAddDeviceProduct() == 2) {
            AnalyticsManager.getInstance().onEventStart("step_reset_2");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            // Captured before pausing so both onResume and onSaveInstanceState see the latest
            // position.
            mSeekPosition = mVideoView.getCurrentPosition();
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
            }
        }
        if (PrefUtil.getInstance(this).getAddDeviceProduct() == 2) {
            AnalyticsManager.getInstance().onEventEnd("step_reset_2");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the position across activity recreation, for example on rotation.
        outState.putInt(SEEK_POSITION_KEY, mSeekPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate and before onResume, so the seek in onResume uses the restored
        // value.
        mSeekPosition = savedInstanceState.getInt(SEEK_POSITION_KEY);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves fullscreen; only a second press leaves the screen.
        if (isFull) {
            mVideoView.setFullscreen(false);
        } else {
            super.onBackPressed();
        }
    }
}

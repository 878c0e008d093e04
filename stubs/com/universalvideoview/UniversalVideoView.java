// Stand-in for UniversalVideoView's UniversalVideoView (not served here), written from this app's calls.
package com.universalvideoview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.VideoView;

/**
 * Stand-in for UniversalVideoView (com.universalvideoview, not served here), over the platform's
 * VideoView: it plays the video, drives a UniversalMediaController (a tap on the picture shows or
 * hides its bar, the end of the video shows its replay mark), reports start, pause and buffering
 * to a VideoViewCallback, and goes full screen (the window drops its status bar and the callback
 * resizes the layout) and back.
 */
public class UniversalVideoView extends VideoView {
    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);
    }

    private UniversalMediaController controller;
    private VideoViewCallback callback;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer mediaPlayer;
    private boolean fullscreen;

    public UniversalVideoView(Context context) {
        this(context, null);
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UniversalVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer player, int what, int extra) {
                        if (callback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                            callback.onBufferingStart(player);
                        } else if (callback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                            callback.onBufferingEnd(player);
                        }
                        return false;
                    }
                });
                if (controller != null) {
                    controller.refresh();
                }
                if (preparedListener != null) {
                    preparedListener.onPrepared(mp);
                }
            }
        });
        super.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (controller != null) {
                    controller.showComplete();
                }
            }
        });
    }

    public void setMediaController(UniversalMediaController controller) {
        this.controller = controller;
        controller.setPlayer(this);
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    @Override
    public void start() {
        super.start();
        if (controller != null) {
            controller.hideComplete();
            controller.refresh();
        }
        if (callback != null) {
            callback.onStart(mediaPlayer);
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (controller != null) {
            controller.refresh();
        }
        if (callback != null) {
            callback.onPause(mediaPlayer);
        }
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    /**
     * Full screen hides the status bar; the callback then lays the screen out for it.
     */
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        Activity activity = findActivity(getContext());
        if (activity != null) {
            if (fullscreen) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        if (controller != null) {
            controller.refresh();
        }
        if (callback != null) {
            callback.onScaleChange(fullscreen);
        }
    }

    /** Stops the video and lets go of the player. */
    public void closePlayer() {
        stopPlayback();
        mediaPlayer = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && controller != null) {
            controller.toggleBar();
        }
        return true;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}

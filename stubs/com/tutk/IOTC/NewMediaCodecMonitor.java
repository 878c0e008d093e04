package com.tutk.IOTC;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

/**
 * Stand-in for the camera SDK's NewMediaCodecMonitor (com.tutk.IOTC), the monitor view of the
 * live layouts. The app casts it to TextureView, so it is one: each frame of the attached camera
 * channel is drawn onto its surface once that is available (a TextureView draws only with
 * hardware acceleration, so under Robolectric the frame is held but not painted).
 * getBitmap returns a copy of the latest frame.
 */
public class NewMediaCodecMonitor extends TextureView implements IMonitor {
    private final MonitorFrames frames = new MonitorFrames(new Runnable() {
        @Override
        public void run() {
            paintFrame();
        }
    });

    public NewMediaCodecMonitor(Context context) {
        this(context, null);
    }

    public NewMediaCodecMonitor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                frames.click();
            }
        });
    }

    private void paintFrame() {
        if (!isAvailable()) {
            return;
        }
        Canvas canvas = lockCanvas();
        if (canvas != null) {
            frames.draw(canvas, getWidth(), getHeight());
            unlockCanvasAndPost(canvas);
        }
    }

    @Override
    public Bitmap getBitmap() {
        return frames.copyOfFrame();
    }

    @Override
    public void attachCamera(Camera camera, int avChannel) {
        frames.attach(camera, avChannel);
    }

    @Override
    public void deattachCamera() {
        frames.detach();
    }

    @Override
    public void setMediaCodecListener(MediaCodecListener listener) {
        frames.setCodecListener(listener);
    }

    @Override
    public void SetOnMonitorClickListener(MonitorClickListener listener) {
        frames.setClickListener(listener);
    }

    @Override
    public void setMaxZoom(float maxZoom) {
        // The stand-in monitor does not zoom.
    }

    @Override
    public void enableDither(boolean dither) {
        frames.setDither(dither);
    }

    @Override
    public void setMonitorBackgroundColor(int color) {
        frames.setBackgroundColor(color);
    }

    @Override
    public void cleanFrameQueue() {
        frames.clear();
    }

    public int getVideoWidth() {
        return frames.getVideoWidth();
    }

    public int getVideoHeight() {
        return frames.getVideoHeight();
    }
}

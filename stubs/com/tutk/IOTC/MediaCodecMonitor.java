package com.tutk.IOTC;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the camera SDK's MediaCodecMonitor (com.tutk.IOTC), a monitor view of the
 * playback layouts. A plain View: it draws the latest frame of the attached camera channel in
 * onDraw, and reports the frame size through getVideoWidth/getVideoHeight.
 */
public class MediaCodecMonitor extends View implements IMonitor {
    private final MonitorFrames frames = new MonitorFrames(new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    });

    public MediaCodecMonitor(Context context) {
        this(context, null);
    }

    public MediaCodecMonitor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                frames.click();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        frames.draw(canvas, getWidth(), getHeight());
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

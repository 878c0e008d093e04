package com.tutk.IOTC;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Part of the camera SDK stand-in (com.tutk.IOTC): the state that both stand-in monitors share.
 * The attached Camera hands it each frame of the channel; the monitor view draws the latest one,
 * fitted into its bounds on its background colour.
 */
final class MonitorFrames {
    private final Runnable onNewFrame;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final RectF dst = new RectF();

    private Camera camera;
    private int channel = -1;
    private MediaCodecListener codecListener;
    private MonitorClickListener clickListener;
    private boolean readyReported;
    private int backgroundColor = Color.BLACK;

    private Bitmap frame;
    private int videoWidth;
    private int videoHeight;

    MonitorFrames(Runnable onNewFrame) {
        this.onNewFrame = onNewFrame;
    }

    void attach(Camera camera, int avChannel) {
        detach();
        this.camera = camera;
        this.channel = avChannel;
        readyReported = false;
        if (camera != null) {
            camera.addMonitor(avChannel, this);
        }
    }

    void detach() {
        if (camera != null) {
            camera.removeMonitor(channel, this);
        }
        camera = null;
        channel = -1;
    }

    /**
     * Called by the Camera on the main thread with the channel's current frame.
     */
    void onFrame(Bitmap bitmap) {
        frame = bitmap;
        videoWidth = bitmap.getWidth();
        videoHeight = bitmap.getHeight();
        onNewFrame.run();
        if (!readyReported && codecListener != null) {
            readyReported = true;
            codecListener.monitorIsReady();
        }
    }

    void clear() {
        frame = null;
        videoWidth = 0;
        videoHeight = 0;
        onNewFrame.run();
    }

    void draw(Canvas canvas, int width, int height) {
        canvas.drawColor(backgroundColor);
        if (frame == null || width == 0 || height == 0) {
            return;
        }
        float scale = Math.min((float) width / videoWidth, (float) height / videoHeight);
        float w = videoWidth * scale;
        float h = videoHeight * scale;
        dst.set((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2);
        canvas.drawBitmap(frame, null, dst, paint);
    }

    void click() {
        if (clickListener != null) {
            clickListener.OnClick();
        }
    }

    Bitmap copyOfFrame() {
        return frame == null ? null : frame.copy(Bitmap.Config.ARGB_8888, false);
    }

    int getVideoWidth() {
        return videoWidth;
    }

    int getVideoHeight() {
        return videoHeight;
    }

    void setCodecListener(MediaCodecListener listener) {
        codecListener = listener;
    }

    void setClickListener(MonitorClickListener listener) {
        clickListener = listener;
    }

    void setDither(boolean dither) {
        paint.setDither(dither);
    }

    void setBackgroundColor(int color) {
        backgroundColor = color;
        onNewFrame.run();
    }
}

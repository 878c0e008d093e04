package com.tutk.IOTC;

/**
 * Stand-in for the camera SDK's IMonitor (com.tutk.IOTC): a view that shows the frames of one
 * channel of an attached Camera (MediaCodecMonitor, NewMediaCodecMonitor).
 */
public interface IMonitor {
    void attachCamera(Camera camera, int avChannel);

    void deattachCamera();

    void setMediaCodecListener(MediaCodecListener listener);

    void SetOnMonitorClickListener(MonitorClickListener listener);

    void setMaxZoom(float maxZoom);

    void enableDither(boolean dither);

    void setMonitorBackgroundColor(int color);

    void cleanFrameQueue();
}

package com.tutk.IOTC;

/**
 * Stand-in for the camera SDK's MediaCodecListener (com.tutk.IOTC): what a monitor tells its
 * owner. The stand-in monitors call monitorIsReady on the first frame after attachCamera; their
 * "decoder" never fails, so Unavailable and zoomSurface are not called by them.
 */
public interface MediaCodecListener {
    void Unavailable();

    void monitorIsReady();

    void zoomSurface(float scale);
}

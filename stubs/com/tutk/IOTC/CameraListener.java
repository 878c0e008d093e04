package com.tutk.IOTC;

/**
 * Stand-in for the camera SDK's CameraListener (com.tutk.IOTC): told when a snapshot asked for
 * with Camera.setSnapshot has been written (or could not be).
 */
public interface CameraListener {
    void OnSnapshotComplete();
}

package com.tutk.IOTC;

/**
 * Stand-in for the camera SDK's MonitorClickListener (com.tutk.IOTC): a tap on a monitor view.
 */
public interface MonitorClickListener {
    void OnClick();
}

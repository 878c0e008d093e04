package com.tutk.IOTC;

/**
 * Stand-in for the camera SDK's St_SInfo (com.tutk.IOTC): the session information that
 * IOTCAPIs.IOTC_Session_Check fills. Mode is how the session runs: 0 P2P, 1 relay, 2 LAN.
 */
public class St_SInfo {
    public static final byte MODE_P2P = 0;
    public static final byte MODE_RELAY = 1;
    public static final byte MODE_LAN = 2;

    public byte Mode = -1;
}

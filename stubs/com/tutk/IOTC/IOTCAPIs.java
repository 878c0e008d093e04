package com.tutk.IOTC;

/**
 * Stand-in for the camera SDK's IOTCAPIs (com.tutk.IOTC): only IOTC_Session_Check, which the
 * app calls to learn how a session runs. The stand-in camera runs on this machine, so an open
 * session always reports the LAN mode.
 */
public class IOTCAPIs {
    public static final int IOTC_ER_NoERROR = 0;
    public static final int IOTC_ER_INVALID_SID = -14;

    public static int IOTC_Session_Check(int sid, St_SInfo info) {
        if (Camera.findSession(sid) == null) {
            return IOTC_ER_INVALID_SID;
        }
        info.Mode = St_SInfo.MODE_LAN;
        return IOTC_ER_NoERROR;
    }
}

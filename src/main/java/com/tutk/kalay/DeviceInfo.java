package com.tutk.kalay;

import android.graphics.Bitmap;

/**
 * The app's description of a camera for the live screens: View_Account and View_Password open
 * its channels (Camera.start), and AudioFormat is the audio codec the screens expect.
 */
public class DeviceInfo {
    public long DBID;
    public String UUID;
    public String NickName;
    public String UID;
    public String View_Account;
    public String View_Password;
    public String Status;
    public int ConnectionState;
    public int ChannelIndex;
    public Bitmap Snapshot;
    public int AudioFormat;
    public int Flags;

    public DeviceInfo(long dbId, String uuid, String nickName, String uid, String viewAccount, String viewPassword,
                      String status, int connectionState, int channelIndex, Bitmap snapshot, int audioFormat, int flags) {
        DBID = dbId;
        UUID = uuid;
        NickName = nickName;
        UID = uid;
        View_Account = viewAccount;
        View_Password = viewPassword;
        Status = status;
        ConnectionState = connectionState;
        ChannelIndex = channelIndex;
        Snapshot = snapshot;
        AudioFormat = audioFormat;
        Flags = flags;
    }
}

package com.tutk.IOTC;

/**
 * Stand-in for the camera SDK's IRegisterIOTCListener (com.tutk.IOTC): what a Camera reports to
 * the listeners registered with registerIOTCListener. Session and channel states are
 * Camera.CONNECTION_STATE_*; IO-control replies carry an AVIOCTRLDEFs type and its payload.
 */
public interface IRegisterIOTCListener {
    void receiveFrameData(Camera camera, int avChannel, int width, int height, boolean isKeyFrame);

    void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length, int frameNo,
                                       byte[] frmInfoBuf, boolean isKeyFrame, int codecId);

    void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm,
                          int frameCount, int incompleteFrameCount);

    void receiveSessionInfo(Camera camera, int resultCode);

    void receiveChannelInfo(Camera camera, int avChannel, int resultCode);

    void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data);

    void retStartChannel(Camera camera, int avChannel, int result);

    void retStartListen(Camera camera, int avChannel, Boolean listening);

    void debugSessionInfo(Camera camera, int resultCode);

    void debugChannelInfo(Camera camera, int avChannel, int resultCode);

    void debugIOCtrlData(Camera camera, int avChannel, int ioCtrlType, int dataSize, byte[] data);
}

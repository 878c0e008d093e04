/*
 * Contract for an OkHttp WebSocket manager: start or stop connecting, get or set an int status,
 * and send text or bytes.
 */
package com.calvonex.sens8CN.wsmanager;

import okhttp3.WebSocket;

import okio.ByteString;

interface IWsManager {
    void startConnect();

    void stopConnect();

    boolean isWsConnected();

    int getCurrentStatus();

    void setCurrentStatus(int currentStatus);

    boolean sendMessage(String msg);

    boolean sendMessage(ByteString byteString);

    WebSocket getWebSocket();

}

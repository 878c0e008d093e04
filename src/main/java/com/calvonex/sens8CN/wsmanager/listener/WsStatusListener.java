package com.calvonex.sens8CN.wsmanager.listener;

import okhttp3.Response;
import okio.ByteString;

/**
 * Events of WsManager's WebSocket, delivered on the main thread. Override the ones you need.
 */
public abstract class WsStatusListener {

    public void onOpen(Response response) {
    }

    public void onMessage(String text) {
    }

    public void onMessage(ByteString bytes) {
    }

    /** A reconnect attempt is starting. */
    public void onReconnect() {
    }

    public void onClosing(int code, String reason) {
    }

    public void onClosed(int code, String reason) {
    }

    public void onFailure(Throwable t, Response response) {
    }
}

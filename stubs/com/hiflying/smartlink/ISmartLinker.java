package com.hiflying.smartlink;

import android.content.Context;

/**
 * Stand-in for the smart-link pairing SDK's ISmartLinker (com.hiflying.smartlink): sends the
 * Wi-Fi password and SSID to a device in pairing mode and reports to the listener.
 */
public interface ISmartLinker {
    void setTimeoutPeriod(int timeoutMillis);

    void setOnSmartLinkListener(OnSmartLinkListener listener);

    void start(Context context, String password, String ssid) throws Exception;

    void stop();
}

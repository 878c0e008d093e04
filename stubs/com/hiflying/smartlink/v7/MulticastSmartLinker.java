package com.hiflying.smartlink.v7;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calvonex.stub.device.DeviceHooks;
import com.hiflying.smartlink.ISmartLinker;
import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;

import java.net.InetAddress;

/**
 * Stand-in for the smart-link pairing SDK's MulticastSmartLinker (com.hiflying.smartlink.v7),
 * with a stand-in device in pairing mode behind it. After start the device hears the SSID and
 * password (reported to DeviceHooks, which brings it online at the server stand-in), answers
 * with its MAC and address (onLinked) and then reports the pairing done (onCompleted). stop
 * silences it.
 */
public class MulticastSmartLinker implements ISmartLinker {
    private static final long HEAR_DELAY_MS = 2000;
    private static final long COMPLETE_DELAY_MS = 500;
    private static MulticastSmartLinker instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnSmartLinkListener listener;

    public static synchronized MulticastSmartLinker getInstance() {
        if (instance == null) {
            instance = new MulticastSmartLinker();
        }
        return instance;
    }

    @Override
    public void setTimeoutPeriod(int timeoutMillis) {
        // The stand-in device answers within HEAR_DELAY_MS, well inside any timeout.
    }

    @Override
    public void setOnSmartLinkListener(OnSmartLinkListener listener) {
        this.listener = listener;
    }

    @Override
    public void start(Context context, final String password, final String ssid) throws Exception {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DeviceHooks.heard(new DeviceHooks.Heard(DeviceHooks.Heard.VIA_SMART_LINK, ssid, null, password, null));
                if (listener != null) {
                    listener.onLinked(new SmartLinkedModule(DeviceHooks.getDeviceMac(),
                            InetAddress.getLoopbackAddress().getHostAddress()));
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onCompleted();
                        }
                    }
                }, COMPLETE_DELAY_MS);
            }
        }, HEAR_DELAY_MS);
    }

    @Override
    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }
}

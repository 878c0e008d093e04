package com.mxchip.ftc_service;

import android.os.Handler;
import android.os.Looper;

import com.calvonex.stub.device.DeviceHooks;
import com.mxchip.EasyLinkConstants;

import java.net.InetAddress;

/**
 * Stand-in for the EasyLink pairing SDK's FTC_Service (com.mxchip.ftc_service), with a stand-in
 * device in pairing mode behind it. transmitSettings: the device hears the SSID and key
 * (reported to DeviceHooks, which brings it online at the server stand-in) and reports back
 * with its MAC and address; it has no socket to the phone, so onFTCfinished gets none.
 * stopTransmitting silences it.
 */
public class FTC_Service {
    private static final long HEAR_DELAY_MS = 2000;
    private static FTC_Service instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized FTC_Service getInstence() {
        if (instance == null) {
            instance = new FTC_Service();
        }
        return instance;
    }

    /**
     * phoneIpAddress is the phone's IPv4 address as WifiInfo gives it, where a real device
     * would report back.
     */
    public void transmitSettings(final String ssid, final String key, int phoneIpAddress, final FTC_Listener listener) {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DeviceHooks.Heard heard = new DeviceHooks.Heard(DeviceHooks.Heard.VIA_EASY_LINK, ssid, null, key, null);
                DeviceHooks.heard(heard);
                String json = "{\"mac\":\"" + heard.mac + "\",\"ip\":\""
                        + InetAddress.getLoopbackAddress().getHostAddress() + "\"}";
                EasyLinkConstants.findedDevicesList.put(heard.mac, json);
                if (listener != null) {
                    listener.onFTCfinished(null, json);
                }
            }
        }, HEAR_DELAY_MS);
    }

    public void stopTransmitting() {
        handler.removeCallbacksAndMessages(null);
    }
}

package com.calvonex.stub.device;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Part of the device stand-ins (not of the app): the hooks through which a run or a test joins
 * the stand-in devices to the server stand-in. The pairing SDK stand-ins (smart link, EasyLink,
 * sound wave) and the hotspot peer (StandInDevice) report here what the device heard; a listener
 * set with setListener (the server stand-in) then brings that device online. The stand-in camera
 * asks here whether a camera is reachable and whether it holds recordings.
 */
public final class DeviceHooks {

    /**
     * What a stand-in device heard from the app. Fields the pairing way does not carry are null:
     * the hotspot packet and the sound wave carry the router's BSSID but no SSID; smart link and
     * EasyLink carry the SSID but no match code.
     */
    public static final class Heard {
        public static final String VIA_SMART_LINK = "smartlink";
        public static final String VIA_EASY_LINK = "easylink";
        public static final String VIA_SOUND_WAVE = "voice";
        public static final String VIA_HOTSPOT = "hotspot";

        public final String via;
        public final String ssid;
        public final String bssid;
        public final String password;
        public final String matchCode;
        /**
         * The device's own MAC (getDeviceMac at the time it heard).
         */
        public final String mac;

        public Heard(String via, String ssid, String bssid, String password, String matchCode) {
            this.via = via;
            this.ssid = ssid;
            this.bssid = bssid;
            this.password = password;
            this.matchCode = matchCode;
            this.mac = getDeviceMac();
        }

        @Override
        public String toString() {
            return "Heard{via=" + via + ", ssid=" + ssid + ", bssid=" + bssid + ", password=" + password
                    + ", matchCode=" + matchCode + ", mac=" + mac + "}";
        }
    }

    public interface Listener {
        /**
         * Called on the thread where the device heard: the main thread for the SDK stand-ins,
         * a connection thread for StandInDevice.
         */
        void onHeard(Heard heard);
    }

    private static volatile Listener listener;
    private static volatile Heard lastHeard;
    private static volatile String deviceMac = "AC:CF:23:00:00:01";
    private static final Set<String> offlineCameras = Collections.synchronizedSet(new HashSet<String>());
    private static final Set<String> camerasWithoutRecordings = Collections.synchronizedSet(new HashSet<String>());

    private DeviceHooks() {
    }

    public static void setListener(Listener l) {
        listener = l;
    }

    public static Heard getLastHeard() {
        return lastHeard;
    }

    /**
     * Called by the stand-in devices.
     */
    public static void heard(Heard heard) {
        lastHeard = heard;
        Listener l = listener;
        if (l != null) {
            l.onHeard(heard);
        }
    }

    public static void setDeviceMac(String mac) {
        deviceMac = mac;
    }

    public static String getDeviceMac() {
        return deviceMac;
    }

    /**
     * An offline camera reports "connecting" to connect and never gets further.
     */
    public static void setCameraOnline(String uid, boolean online) {
        if (online) {
            offlineCameras.remove(uid);
        } else {
            offlineCameras.add(uid);
        }
    }

    public static boolean isCameraOnline(String uid) {
        return !offlineCameras.contains(uid);
    }

    /**
     * A camera without recordings answers an event-list request with no event.
     */
    public static void setCameraHasRecordings(String uid, boolean hasRecordings) {
        if (hasRecordings) {
            camerasWithoutRecordings.remove(uid);
        } else {
            camerasWithoutRecordings.add(uid);
        }
    }

    public static boolean cameraHasRecordings(String uid) {
        return !camerasWithoutRecordings.contains(uid);
    }
}

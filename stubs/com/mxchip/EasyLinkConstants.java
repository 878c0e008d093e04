package com.mxchip;

import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the EasyLink pairing SDK's EasyLinkConstants (com.mxchip): the devices found
 * after a transmission, keyed by device id (the stand-in uses the MAC). The stand-in device
 * reports over no socket, so findedDevicesSocketList stays empty.
 */
public class EasyLinkConstants {
    public static final Map<String, Socket> findedDevicesSocketList = new ConcurrentHashMap<>();
    /**
     * Device id to the JSON the device reported.
     */
    public static final Map<String, String> findedDevicesList = new ConcurrentHashMap<>();
}

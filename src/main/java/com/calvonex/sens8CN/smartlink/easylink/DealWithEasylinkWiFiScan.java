/*
 * Sends Wi-Fi setup data to nearby devices through FTC_Service from the com.mxchip library while a
 * Wi-Fi multicast lock is held, and later stops that transmission and releases the lock. One
 * shared instance is built from the first Context passed to getInstance. Its constructor creates
 * the lock, which sendPacketData2 acquires and stopPacketData2 releases, so the two are meant to
 * be called as a pair in that order. ftcService is assigned only in sendPacketData2, and
 * stopPacketData2 catches any exception from stopping it.
 */
package com.calvonex.sens8CN.smartlink.easylink;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.mxchip.EasyLinkConstants;
import com.mxchip.ftc_service.FTC_Listener;
import com.mxchip.ftc_service.FTC_Service;
import com.mxchip.wifiman.EasyLinkWifiManager;
import com.calvonex.sens8CN.util.DebugLog;

import java.io.OutputStream;
import java.net.Socket;

public class DealWithEasylinkWiFiScan {
    private Context mContext;
    private FTC_Service ftcService = null;
    private EasyLinkWifiManager mWifiManager;


    /**
     * The field is static but is created in the constructor, so it belongs to the single instance
     * that getInstance keeps.
     */
    private static WifiManager.MulticastLock multicastLock;

    private DealWithEasylinkWiFiScan(Context mContext) {
        this.mContext = mContext;
        WifiManager manager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        multicastLock = manager.createMulticastLock("multicast.test");
    }

    private static DealWithEasylinkWiFiScan instance;

    /**
     * Not synchronized. Later calls ignore their context and return the instance made from the
     * first one.
     */
    public static DealWithEasylinkWiFiScan getInstance(Context context) {
        if (instance == null) {
            instance = new DealWithEasylinkWiFiScan(context);
            return instance;
        } else
            return instance;
    }

    public void sendPacketData2(final String magicCode, String key, int ftcType) throws Exception {
        ftcService = FTC_Service.getInstence();
        multicastLock.acquire();

        ftcService.transmitSettings(magicCode, key, ftcType, new FTC_Listener() {

            @Override
            public void onFTCfinished(Socket mFtcSocket, final String mFtcType) {
                DebugLog.d("isonline=====onFTCfinished=======");
            }

            @Override
            public void isSmallMTU(int mtuSize) {
                DebugLog.d("isonline=====isSmallMTU=======");

            }
        });
    }

    /**
     * Replies to the device whose socket is stored under uuid with an empty HTTP 200 response,
     * then drops it from both shared maps and closes the socket. A missing socket returns at once,
     * and any exception is swallowed.
     */
    private void confirmLink(String uuid) {
        try {
            Socket socket = EasyLinkConstants.findedDevicesSocketList.get(uuid);
            if (socket == null) return;
            String cmd = "HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: 0\r\nConnection: keep-alive\r\n\r\n";
            OutputStream os = socket.getOutputStream();
            os.write(cmd.getBytes());
            EasyLinkConstants.findedDevicesSocketList.remove(uuid);
            EasyLinkConstants.findedDevicesList.remove(uuid);
            os.close();
            socket.close();
        } catch (Exception e) {
        }
    }

    public void stopPacketData2() {
        try {
            ftcService.stopTransmitting();
        } catch (Exception e1) {
            ftcService = null;
            e1.printStackTrace();
        }
        try {
            // isHeld is checked first because releasing a multicast lock that is not held throws.
            if (multicastLock.isHeld()) multicastLock.release();
        } catch (Exception e) {
            multicastLock = null;
            e.printStackTrace();
        }
    }

}

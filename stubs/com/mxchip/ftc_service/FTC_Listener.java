package com.mxchip.ftc_service;

import java.net.Socket;

/**
 * Stand-in for the EasyLink pairing SDK's FTC_Listener (com.mxchip.ftc_service): a device that
 * received the settings reported back (onFTCfinished, with the JSON it sent), or the network
 * needs small packets (isSmallMTU).
 */
public interface FTC_Listener {
    void onFTCfinished(Socket socket, String data);

    void isSmallMTU(int mtuSize);
}

package com.mxchip.wifiman;

/**
 * Stand-in for the EasyLink pairing SDK's EasyLinkWifiManager (com.mxchip.wifiman). The app
 * only declares a field of this type and never uses it, so the stand-in has no members.
 */
public class EasyLinkWifiManager {
}

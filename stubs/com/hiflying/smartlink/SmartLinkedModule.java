package com.hiflying.smartlink;

/**
 * Stand-in for the smart-link pairing SDK's SmartLinkedModule (com.hiflying.smartlink): the
 * device that answered, by its MAC and its address on the Wi-Fi it joined.
 */
public class SmartLinkedModule {
    private final String mac;
    private final String ip;

    public SmartLinkedModule(String mac, String ip) {
        this.mac = mac;
        this.ip = ip;
    }

    public String getMac() {
        return mac;
    }

    public String getIp() {
        return ip;
    }
}

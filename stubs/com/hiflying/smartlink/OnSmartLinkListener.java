package com.hiflying.smartlink;

/**
 * Stand-in for the smart-link pairing SDK's OnSmartLinkListener (com.hiflying.smartlink): a
 * device that heard the Wi-Fi settings answers (onLinked), then pairing is done (onCompleted).
 */
public interface OnSmartLinkListener {
    void onLinked(SmartLinkedModule module);

    void onCompleted();

    void onTimeOut();
}

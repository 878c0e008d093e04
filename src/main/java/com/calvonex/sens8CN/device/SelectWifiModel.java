/*
 * Pairs one Wi-Fi ScanResult with a selection flag; SelectWifiPop keeps the flag true on the
 * clicked row and false on all others.
 */
package com.calvonex.sens8CN.device;

import android.net.wifi.ScanResult;

public class SelectWifiModel {
    private ScanResult scanResult;

    private boolean isSelect;

    public ScanResult getScanResult() {
        return scanResult;
    }

    public void setScanResult(ScanResult scanResult) {
        this.scanResult = scanResult;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}

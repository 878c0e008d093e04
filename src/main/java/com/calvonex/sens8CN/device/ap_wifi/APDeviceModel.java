/*
 * Pairs one Wi-Fi scan result with a selection flag, the per-row data that APDeviceListAdapter
 * binds and reads back.
 */
package com.calvonex.sens8CN.device.ap_wifi;

import android.net.wifi.ScanResult;

public class APDeviceModel {

	private ScanResult scanResult;

	private boolean isSelect;

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public ScanResult getScanResult() {
		return scanResult;
	}

	public void setScanResult(ScanResult scanResult) {
		this.scanResult = scanResult;
	}

}

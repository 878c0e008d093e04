/*
 * Screen callbacks through which the presenter shows loading and empty states, device access
 * points, and candidate networks as names or ScanResult objects.
 */
package com.calvonex.sens8CN.device;

import android.net.wifi.ScanResult;

import com.calvonex.sens8CN.base.BaseMvpView;

import java.util.List;

public interface ConfigWifiDeviceView extends BaseMvpView {

    void setData(List<ScanResult> data);

    void showEmpty();

    void ShowLoading();
    void DismissLoading();

    void onShowWifiOnlyForWave(List<String> list);
    void onCheckBlue();

    void onConnectedToDeviceWifi(List<String> list);

    void onConnectedToDeviceWifi_New(List<ScanResult> list);

}

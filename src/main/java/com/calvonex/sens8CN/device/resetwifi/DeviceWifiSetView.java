/*
 * Callback the presenter fires when a Wi-Fi info request gets no reply in time.
 */
package com.calvonex.sens8CN.device.resetwifi;

import com.calvonex.sens8CN.base.BaseMvpView;

public interface DeviceWifiSetView extends BaseMvpView{
    void getWifiStatuTimeOut();
}

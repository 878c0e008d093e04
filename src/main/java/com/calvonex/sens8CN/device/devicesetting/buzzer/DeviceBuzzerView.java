/*
 * Callback the buzzer presenter uses to report a reply timeout.
 */
package com.calvonex.sens8CN.device.devicesetting.buzzer;

import com.calvonex.sens8CN.base.BaseMvpView;

/**
 * 设备设置-报警声音
 */
public interface DeviceBuzzerView extends BaseMvpView{
    public void WebSocketTimeOut();
}

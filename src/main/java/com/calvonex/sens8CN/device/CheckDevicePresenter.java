/*
 * Presenter for the check-device screen that only stores the DeviceManager passed in by the
 * activity.
 */
package com.calvonex.sens8CN.device;

import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.logic.DeviceManager;

public class CheckDevicePresenter extends BaseRxPresenter<CheckDeviceView> {
    private DeviceManager deviceManager;

    public CheckDevicePresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }
}

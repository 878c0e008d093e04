/*
 * Presenter for the power step. It only stores the DeviceManager passed to its constructor.
 */
package com.calvonex.sens8CN.device;

import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.logic.DeviceManager;

public class PowerDevicePresenter extends BaseRxPresenter<PowerDeviceView> {
    private DeviceManager deviceManager;

    public PowerDevicePresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }
}

/*
 * Presenter for ResetDeviceView that only keeps the DeviceManager it is given and adds nothing to
 * BaseRxPresenter.
 */
package com.calvonex.sens8CN.device;

import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.logic.DeviceManager;

public class ResetDevicePresenter extends BaseRxPresenter<ResetDeviceView> {

    private DeviceManager deviceManager;

    public ResetDevicePresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }
}

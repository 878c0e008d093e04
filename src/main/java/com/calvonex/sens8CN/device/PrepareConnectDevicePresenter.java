/*
 * Presenter for the connection-preparation step. It only keeps the DeviceManager it is constructed
 * with.
 */
package com.calvonex.sens8CN.device;

import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.logic.DeviceManager;

public class PrepareConnectDevicePresenter extends BaseRxPresenter<PrepareConnectDeviceView> {
    private DeviceManager deviceManager;

    public PrepareConnectDevicePresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }
}

/*
 * Presenter for TurnOnDeviceView that only keeps the DeviceManager it is given and adds nothing to
 * BaseRxPresenter.
 */
package com.calvonex.sens8CN.device;

import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.logic.DeviceManager;

public class TurnOnDevicePresenter extends BaseRxPresenter<TurnOnDeviceView> {

    private DeviceManager deviceManager;

    public TurnOnDevicePresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

}

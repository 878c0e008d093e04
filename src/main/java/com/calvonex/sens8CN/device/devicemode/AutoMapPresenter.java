/*
 * Gives the map activity device lookups by id through the DeviceManager; getDeviceModel is called
 * on every update and may return null.
 */
package com.calvonex.sens8CN.device.devicemode;

import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.logic.DeviceManager;

public class AutoMapPresenter extends BaseRxPresenter<AutoMapView> {
    private DeviceManager deviceManager;

    public AutoMapPresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    public DeviceModel getDeviceModel(long deviceId) {
        return deviceManager.getDeviceByID(deviceId);
    }
}

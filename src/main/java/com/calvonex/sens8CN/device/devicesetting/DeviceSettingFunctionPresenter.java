/*
 * Supplies the function screen with a device model looked up through the injected device manager.
 */
package com.calvonex.sens8CN.device.devicesetting;

import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.HomeModel;
import com.calvonex.sens8CN.logic.DeviceManager;

public class DeviceSettingFunctionPresenter extends BaseRxPresenter<DeviceSettingFunctionView> {
    private DeviceManager deviceManager;

    public DeviceSettingFunctionPresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    /**
     * Scans homes in order and each home's devices, returning the first device whose serial equals
     * deviceSN, or null when none matches; a null deviceSN matches nothing. The found flag ends
     * the outer loop once the inner loop matches.
     */
    public DeviceModel getDeviceModelBySN(String deviceSN) {
        DeviceModel model = null;
        boolean found = false;
        for (HomeModel homeModel : deviceManager.getHomeList()) {
            for (DeviceModel deviceModel : homeModel.getDevices()) {
                if (deviceModel.getSerialNumber().equals(deviceSN)) {
                    model = deviceModel;
                    found = true;
                    break;
                }
            }
            if (found) {
                break;
            }
        }
        return model;
    }
}

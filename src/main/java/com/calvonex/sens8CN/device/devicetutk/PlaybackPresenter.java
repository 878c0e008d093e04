/*
 * Gives the playback screen access to DeviceManager: a camera by uid, and a device model by id
 * through either getDeviceByID or getDeviceFromHomeById. It holds no state besides the manager.
 */
package com.calvonex.sens8CN.device.devicetutk;

import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.logic.DeviceManager;
import com.tutk.kalay.MyCamera;

public class PlaybackPresenter extends BaseRxPresenter<PlaybackView> {
    private DeviceManager deviceManager;

    public PlaybackPresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    public MyCamera getCamera(String uid) {
        return deviceManager.getCamera(uid);
    }

    public DeviceModel getDeviceModel(long id) {
        return deviceManager.getDeviceByID(id);
    }

    public DeviceModel getDeviceModelFromHome(long id) {
        return deviceManager.getDeviceFromHomeById(id);
    }
}

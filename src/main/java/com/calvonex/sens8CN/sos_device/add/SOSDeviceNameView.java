/*
 * Callbacks for a successful bind with the new device id, a failed bind with its message, and a
 * successful rename.
 */
package com.calvonex.sens8CN.sos_device.add;

import com.calvonex.sens8CN.base.BaseMvpView;

public interface SOSDeviceNameView extends BaseMvpView {

    void bindSuccess(int deviceId);
    void bindError(String mgs);
    void renameSuccess();
}

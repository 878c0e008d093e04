/*
 * Callbacks InfoPresenter uses to report delete success, rename success and fetched device
 * permissions to the screen.
 */
package com.calvonex.sens8CN.smartlink.setting;

import com.calvonex.sens8CN.base.BaseMvpView;
import com.calvonex.sens8CN.entity.DevicePermissionModel;
import com.calvonex.sens8CN.http.model.DeviceModel;

public interface InfoView extends BaseMvpView {
    void delSuccess();
    void renameSuccess(DeviceModel device);
    void SetDevicePremission(DevicePermissionModel devicePermissionModel);
}

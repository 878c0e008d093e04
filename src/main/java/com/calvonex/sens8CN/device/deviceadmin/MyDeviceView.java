/*
 * Callbacks that MyDevicePresenter makes on MyDeviceFragment: one delivers firmware update info
 * for the list, the other returns a lock state paired with the tapped device.
 */
package com.calvonex.sens8CN.device.deviceadmin;

import com.calvonex.sens8CN.base.BaseMvpView;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.DeviceUpdateListBean;
import com.calvonex.sens8CN.http.model.LockStateModel;

import java.util.List;

public interface MyDeviceView extends BaseMvpView {

    void refreshDeviceUpdateInfo(List<DeviceUpdateListBean> deviceInfos);

    void handleLockState(DeviceModel deviceModel, LockStateModel lockStateModel);
}

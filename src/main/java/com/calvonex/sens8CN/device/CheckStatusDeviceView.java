package com.calvonex.sens8CN.device;

import com.calvonex.sens8CN.base.BaseMvpView;
import com.calvonex.sens8CN.http.model.DeviceModel;

import java.util.List;

/**
 * Callbacks through which the status-check presenter reports results to the screen; the list form
 * of onAddDeviceSuccess carries the devices the server returned.
 */
public interface CheckStatusDeviceView extends BaseMvpView {
    void onAddDeviceSuccess(DeviceModel model);
    void onAddDeviceSuccess();
    void onAddDeviceFailure();
    void onCheckDeviceNetFailure();  // 检测设备网络的状态失败
    void onAddDeviceSuccess(List<DeviceModel> model);
}

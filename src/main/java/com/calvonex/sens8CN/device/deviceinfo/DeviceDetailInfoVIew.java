/*
 * Callbacks through which DeviceDetailInfoPresenter pushes the capacity text and the firmware
 * check result into the details screen.
 */
package com.calvonex.sens8CN.device.deviceinfo;

import com.calvonex.sens8CN.base.BaseMvpView;
import com.calvonex.sens8CN.http.model.FirmwareBeanResponse;

import java.util.List;

public interface DeviceDetailInfoVIew extends BaseMvpView {
    void onCapacityLoad(String capacity);
    void setFirewareVersion(List<FirmwareBeanResponse> firmwareBeans);
}

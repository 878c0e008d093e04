/*
 * Callbacks the presenter makes into the upgrade screen: the five-minute timeout firing, and the
 * server's firmware-version list.
 */
package com.calvonex.sens8CN.device.update;

import com.calvonex.sens8CN.base.BaseMvpView;
import com.calvonex.sens8CN.http.model.FirmwareBeanResponse;

import java.util.List;

/**
 * 第二步 固件升级
 */

public interface UpdateDeviceStepTwoView extends BaseMvpView {
    void cancelUpdateCallback();
    void setFirewareVersion(List<FirmwareBeanResponse> firewareBeanResponses);
}

/*
 * Callback that hands the screen the firmware update list, or null when the request fails.
 */
package com.calvonex.sens8CN.device;

import com.calvonex.sens8CN.base.BaseMvpView;
import com.calvonex.sens8CN.http.model.DeviceUpdateListBean;

import java.util.List;

public interface AddDevieSuccessView extends BaseMvpView {
    void setFirewareVersion(List<DeviceUpdateListBean> deviceVersionList);
}

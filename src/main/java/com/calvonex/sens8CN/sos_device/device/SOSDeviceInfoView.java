/*
 * Callback through which SOSDeviceInfoPresenter hands the screen one device state model for each
 * request.
 */
package com.calvonex.sens8CN.sos_device.device;

import com.calvonex.sens8CN.base.BaseMvpView;
import com.calvonex.sens8CN.http.model.ThirdStateResponseModel;

public interface SOSDeviceInfoView extends BaseMvpView {
    void getSosDeviceInfo(ThirdStateResponseModel thirdStateResponseModelList);
}

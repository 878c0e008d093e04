/*
 * Callbacks through which DuolinAddPresenter returns a device check result or an error message.
 */
package com.calvonex.sens8CN.device.duolin;

import com.calvonex.sens8CN.base.BaseMvpView;
import com.calvonex.sens8CN.http.model.ThirdCheckResponseModel;

public interface DuolinAddView extends BaseMvpView {

    void GetCheckInfo(ThirdCheckResponseModel thirdCheckResponseModel);

    void CheckError(String err);
}

/*
 * Callbacks ScanPresenter uses to report check, bind, rename and failure results back to the
 * add-device screen.
 */
package com.calvonex.sens8CN.smartlink.add;

import com.calvonex.sens8CN.base.BaseMvpView;
import com.calvonex.sens8CN.http.model.ThirdCheckResponseModel;

public interface ScanView extends BaseMvpView {
    void checkSuccess();
    void checkFailed(String msg);
    void checkSuccess(ThirdCheckResponseModel thirdCheckResponseModel);
    void bindSuccess(int deviceId);
    void renameSuccess();
}

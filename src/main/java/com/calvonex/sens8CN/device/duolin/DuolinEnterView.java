/*
 * Callbacks through which DuolinEnterPresenter reports a bind attempt: BindError with a display
 * message, or BindSuccess with the server's response.
 */
package com.calvonex.sens8CN.device.duolin;

import com.calvonex.sens8CN.base.BaseMvpView;
import com.calvonex.sens8CN.http.model.ThirdBindResponseModel;

public interface DuolinEnterView extends BaseMvpView {

    void BindError(String error);

    void BindSuccess(ThirdBindResponseModel model);
}

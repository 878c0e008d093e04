/*
 * Lets the presenter deliver a fetched match code or report that fetching it failed.
 */
package com.calvonex.sens8CN.device;

import com.calvonex.sens8CN.base.BaseMvpView;
import com.calvonex.sens8CN.http.model.MatchCodeModel;

public interface LightChangeDeviceView extends BaseMvpView {

    void getMatchCode(MatchCodeModel model);

    void matchCodeError();
}

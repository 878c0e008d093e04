/*
 * Callbacks from MemberDurationPresenter: the returned data on success, text to display on
 * failure.
 */
package com.calvonex.sens8CN.device.duolin;

import com.calvonex.sens8CN.base.BaseMvpView;

public interface MemberDurationView extends BaseMvpView {
    void RefreshDurationSuccess(long data);
    void RefreshDurationError(String errorMessage);
}

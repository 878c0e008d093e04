/*
 * Callbacks the security presenter uses to report SOS results and trusteeship info, where null
 * means none.
 */
package com.calvonex.sens8CN.security;

import com.calvonex.sens8CN.base.BaseMvpView;
import com.calvonex.sens8CN.me.trusteeship.TrusteeshipInfoModel;

public interface SecurityView extends BaseMvpView {
    void postSOS();

    void sosError(String message);

    void RefreshTrusteeshipInfo(TrusteeshipInfoModel data);
}

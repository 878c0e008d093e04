/*
 * Callbacks the presenter uses when fingerprint or card enrollment may go ahead.
 */
package com.calvonex.sens8CN.device.duolin;

import com.calvonex.sens8CN.base.BaseMvpView;

public interface FamilyMemberSettingView extends BaseMvpView {
    void setFingerSuccess();

    void setCardSuccess();
}

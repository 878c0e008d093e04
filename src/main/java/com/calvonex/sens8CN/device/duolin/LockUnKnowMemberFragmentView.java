/*
 * View contract: receive the unknown-member model, and react to one deletion.
 */
package com.calvonex.sens8CN.device.duolin;

import com.calvonex.sens8CN.base.BaseMvpView;
import com.calvonex.sens8CN.model.LockUnknownModel;

public interface LockUnKnowMemberFragmentView extends BaseMvpView{
    void getLockUnknownMembers(LockUnknownModel lockUnknownModel);
    void delLockUnknownMember(int index);
}

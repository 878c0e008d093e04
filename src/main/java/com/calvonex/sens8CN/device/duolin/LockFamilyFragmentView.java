/*
 * View contract: receive the ordered family member list.
 */
package com.calvonex.sens8CN.device.duolin;

import com.calvonex.sens8CN.base.BaseMvpView;

import java.util.List;

public interface LockFamilyFragmentView extends BaseMvpView{
    void GetLockFamilyMembers(List<LockFamilyMemberModel.DataBean> familys);
}

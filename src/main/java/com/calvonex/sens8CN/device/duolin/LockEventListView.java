/*
 * View contract: deliver a page of lock events, or an error message.
 */
package com.calvonex.sens8CN.device.duolin;

import com.calvonex.sens8CN.base.BaseMvpView;

import java.util.List;

public interface LockEventListView extends BaseMvpView{
    void RefreshLockEventList(List<LockEventModel.DataBean> lockEvents);
    void RefreshLockEventError(String errorMsg);
}

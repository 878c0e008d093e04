/*
 * Callback through which the enrolment presenter hands the fetched enrolment state to its screen.
 */
package com.calvonex.sens8CN.device.duolin;

import com.calvonex.sens8CN.base.BaseMvpView;
import com.calvonex.sens8CN.http.model.LockSettingPermissionModel;

/**
 * 录入权限
 */

public interface DuolinSettingPermissionView extends BaseMvpView {
    void getLockSettingPermission(LockSettingPermissionModel model);
}

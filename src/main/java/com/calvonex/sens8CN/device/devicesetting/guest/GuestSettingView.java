/*
 * Callbacks the guest-setting presenter calls on the screen: one success/failure pair for
 * arm-permission updates and one for guest deletion.
 */
package com.calvonex.sens8CN.device.devicesetting.guest;

import com.calvonex.sens8CN.base.BaseMvpView;

public interface GuestSettingView extends BaseMvpView {

    /**
     * 操作成功
     */
    void UpdateArmdSuccess();

    /**
     * 操作失败
     */
    void UpdateArmdFailed();

    /**
     * 删除用户成功
     */
    void DeleteGuestSuccess();

    /**
     * 删除用户失败
     */
    void DeleteGuestFailed();

}

/*
 * Callbacks the presenter uses to send the room list, stored info and save results to the screen.
 */
package com.calvonex.sens8CN.me.trusteeship;

import com.calvonex.sens8CN.base.BaseMvpView;

import java.util.List;

public interface TrusteeshipView extends BaseMvpView {
    void GetRoomList(List<TrusteeshipRoomModel> trusteeshipRoomModels);
    void RefreshTrusteeshipInfo(TrusteeshipInfoModel trusteeshipInfoModel);
    void SaveSuccess(String message,boolean success);
}

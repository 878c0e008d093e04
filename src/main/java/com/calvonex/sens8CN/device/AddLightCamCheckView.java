/*
 * Callback contract for an MVP view in a device-adding flow: integer progress ticks, timeout and
 * end signals, once-off and final network check results, a pairing status payload and a resulting
 * device list.
 */
package com.calvonex.sens8CN.device;

import com.calvonex.sens8CN.base.BaseMvpView;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.model.MsgPayload;

import java.util.List;

public interface AddLightCamCheckView extends BaseMvpView {
    void checkOnlineTimeOut();

    void addDevicePairTimeOut();

    void refreVoicePregress(int duration);

    void refrePairProgress(int sec);

    void refreConnectProgress(int sec);

    void playVoiceEnd();

    void onAddDeviceSuccess(List<DeviceModel> deviceModels);

    void onCheckDeviceNetFailureByOnce();

    void onCheckDeviceNetSuccessByOnce();

    void responsePariStatu(MsgPayload payload);

    void onCheckDeviceNetFailure();
}

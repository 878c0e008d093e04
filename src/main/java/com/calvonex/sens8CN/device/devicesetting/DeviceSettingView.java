/*
 * Lists the callbacks for a broader device settings screen: deletion, renaming, firmware list,
 * siren sound, loading, Wi-Fi and alarm timeouts, and permissions. Four of its signatures match
 * DeviceSettingSecretView exactly.
 */
package com.calvonex.sens8CN.device.devicesetting;

import com.calvonex.sens8CN.base.BaseMvpView;
import com.calvonex.sens8CN.device.light.LightInfoModel;
import com.calvonex.sens8CN.entity.DevicePermissionModel;
import com.calvonex.sens8CN.http.model.FirmwareBeanResponse;
import com.calvonex.sens8CN.http.model.ShadowModel;

import java.util.List;

public interface DeviceSettingView extends BaseMvpView {
    void onDeleteDeviceSuccess();
    void UpdateDeviceNameSuccess();
    void UpdateDeviceNameFailed();
    void setFirewareVersion(List<FirmwareBeanResponse> responses);
    void onSettingSirenSound(ShadowModel result);
    void ShowLoading();
    void DismissLoading();
    void WifiWedSocketTimeOut();
    void AlarmWedSocketTimeOut();
    void StatuLightWedSocketTimeOut();
    void CameraCloseWebSocketTimeOut();
    void GetDeviceConfInfo(LightInfoModel infoModel);
    void SetDevicePremission(DevicePermissionModel devicePermissionModel);
    void getDeviceInfoError(String errmessage);
}

/*
 * Callbacks the home presenter uses to deliver home and device lists, third-party device states,
 * unread-message ids, upgrade info and a camera-close timeout. setHomesModels and updateBadage can
 * receive null after a failure.
 */
package com.calvonex.sens8CN.home;

import com.calvonex.sens8CN.base.BaseMvpView;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.HomeModel;
import com.calvonex.sens8CN.http.model.ThirdStateResponseModel;
import com.calvonex.sens8CN.model.UpgradeModel;

import java.util.List;

public interface HomeView extends BaseMvpView {
    void setHomesModels(List<HomeModel> mHomesList);

    void onDevicesSyncEnd(List<DeviceModel> devicesList);


    void needUpgradeVersion(UpgradeModel upgradeModel);

    void updateBadage(List<Integer> alarmId);

    void setNoVideoDeviceState(List<ThirdStateResponseModel> list);

    void RefreshError();
    void CameraCloseWebSocketTimeOut();
}

/*
 * Presenter for MainActivity that forwards device lookups, camera disconnects and cache clearing
 * to the DeviceManager given at construction, and uses ManagerProvider's account manager for
 * invites and user info. userInvited hands its request subscription to addSubscription and, on
 * success, posts the bus_tag_sync_device tag.
 */
package com.calvonex.sens8CN;

import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.InvitedBean;
import com.calvonex.sens8CN.logic.DeviceManager;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.util.RxBusUtil;

import java.util.List;

import retrofit2.converter.gson.NoBodyEntity;

public class MainPresenter extends BaseRxPresenter<MainView> {
    private static final String TAG = "MainPresenter";

    private DeviceManager deviceManager;

    public MainPresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    public void disconnectCameras() {
        deviceManager.disconnectCameras();
    }

    public void getNewestAppVersion(String version){
    }

    public void userInvited(InvitedBean bean){
        addSubscription(ManagerProvider.providerAccountManager()
                .userInvited(bean)
                .subscribe(new RxHttpSubscriber<NoBodyEntity>() {

                    @Override
                    public void onNext(NoBodyEntity httpBaseResponse) {
                        super.onNext(httpBaseResponse);

                        RxBusUtil.post("bus_tag_sync_device","");

                    }
                }));
    }

    public List<DeviceModel> getDeviceModels(){
        return deviceManager.getDeviceModels();
    }

    public DeviceModel getDeviceModel(long deviceId){
        // May return null; MainActivity then tries getDeviceModelFromHome.
        return deviceManager.getDeviceByID(deviceId);
    }

    public DeviceModel getDeviceModelFromHome(long deviceId){
        return deviceManager.getDeviceFromHomeById(deviceId);
    }

    /**
     * MainActivity calls this from onDestroy only for the current instance; it clears device data
     * and user info together.
     */
    public void clearCacheOfDeviceListAndUserInfo() {
        deviceManager.clearDeviceCache();
        ManagerProvider.providerAccountManager().clearUserInfo();
    }
}

/*
 * Sends a guest permission change for a device through DeviceManager and reports the outcome to
 * GuestSettingView. Arm toggles and guest deletion use the same updateDevicePermissions call with
 * a JSON array string. The final isDelete argument, captured by the subscriber, picks which
 * success/failure pair of view methods runs. The subscription is registered through
 * addSubscription.
 */
package com.calvonex.sens8CN.device.devicesetting.guest;

import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.logic.DeviceManager;

import retrofit2.converter.gson.NoBodyEntity;

public class GuestSettingPresenter extends BaseRxPresenter<GuestSettingView> {

    private DeviceManager deviceManager;

    public GuestSettingPresenter(DeviceManager deviceManager)
    {
        this.deviceManager = deviceManager;
    }

    /**
     * userArray is the JSON array text built by the activity, for example one object with userId,
     * groupId, deviceId and type.
     */
    public void UpdateGuestArmd(DeviceModel entity , String userArray,final boolean isDelete)
    {
        // The device's own name is sent with the entity and the permission array.
        addSubscription(deviceManager.updateDevicePermissions(entity,entity.getDeviceName(),userArray)
        .subscribe(new RxHttpSubscriber<NoBodyEntity>(){
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // Checked because the response can arrive after the activity has detached; then
                // nothing is reported.
                if(isViewAttached())
                {
                    if(isDelete)
                        getView().DeleteGuestFailed();
                    else
                        getView().UpdateArmdFailed();
                }
            }

            @Override
            public void onNext(NoBodyEntity noBodyEntity) {
                super.onNext(noBodyEntity);
                // One success callback per response; deletion and arm updates are told apart only
                // by the captured flag.
                if(isViewAttached())
                {
                    if(isDelete)
                        getView().DeleteGuestSuccess();
                    else
                        getView().UpdateArmdSuccess();
                }
            }
        }));
    }
}

/*
 * Backs a screen for unknown lock members. It offers a fetch, a delete and a synchronous lookup of
 * all device models. The fetch passes the whole LockUnknownModel to the view unchanged. The delete
 * reports the deleted id back to the view once the request succeeds. Error callbacks in both only
 * call super, so the view hears nothing on failure.
 */
package com.calvonex.sens8CN.device.duolin;

import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.logic.DeviceManager;
import com.calvonex.sens8CN.model.LockUnknownModel;

import java.util.List;

import retrofit2.converter.gson.NoBodyEntity;

public class LockUnknowMemberFragmentPresenter extends BaseRxPresenter<LockUnKnowMemberFragmentView> {
    DeviceManager deviceManager;

    public LockUnknowMemberFragmentPresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    /**
     * Despite its name, this requests unknown members, not family members.
     */
    public void GetFamilyMembers(String deviceSN) {
        addSubscription(deviceManager.getLockUnknownMembers(deviceSN).subscribe(new RxHttpSubscriber<LockUnknownModel>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }

            @Override
            public void onNoDataError() {
                super.onNoDataError();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
            }

            // The model may be passed as is, including null, whenever the view is attached.
            @Override
            public void onNext(LockUnknownModel lockUnknownModel) {
                super.onNext(lockUnknownModel);
                if(isViewAttached()){
                    getView().getLockUnknownMembers(lockUnknownModel);
                }
            }
        }));
    }

    /**
     * id is final so the anonymous subscriber can capture it and send it back after success.
     */
    public void delLockUnknownUser(String deviceSN, final int id){
        addSubscription(deviceManager.deleteLockUnknownUser(deviceSN, id).subscribe(new RxHttpSubscriber<NoBodyEntity>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }

            @Override
            public void onNoDataError() {
                super.onNoDataError();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
            }

            // onNext carries no payload, so its arrival alone marks a successful delete. The view
            // gets the id it passed in as its int argument and must map it to its row itself.
            @Override
            public void onNext(NoBodyEntity noBodyEntity) {
                super.onNext(noBodyEntity);
                if(isViewAttached()){
                    getView().delLockUnknownMember(id);
                }
            }
        }));
    }

    /**
     * Synchronous read of the device list held by DeviceManager.
     */
    public List<DeviceModel> getModels(){
        return deviceManager.getDeviceModels();
    }
}

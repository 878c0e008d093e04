/*
 * Loads a lock's family members through DeviceManager and moves the first owner to the front
 * before handing the list to the view. Device lookup by serial number is synchronous and returns a
 * DeviceModel directly. Error callbacks only call super and do not notify the view.
 */
package com.calvonex.sens8CN.device.duolin;

import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.logic.DeviceManager;

import java.util.List;

public class LockFamilyFragmentPresenter extends BaseRxPresenter<LockFamilyFragmentView> {
    DeviceManager deviceManager;

    public LockFamilyFragmentPresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    public void GetFamilyMembers(String deviceSN) {
        addSubscription(deviceManager.getLockFamilyMembers(deviceSN).subscribe(new RxHttpSubscriber<LockFamilyMemberModel>() {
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

            @Override
            public void onNext(LockFamilyMemberModel lockFamilyMemberModel) {
                super.onNext(lockFamilyMemberModel);
                List<LockFamilyMemberModel.DataBean> family = lockFamilyMemberModel.getData();
                // Reorders in place only when there are two or more members and the first is not
                // an owner. Example: [A, B(owner), C] becomes [B, A, C]. Only the first owner
                // found is moved.
                if(family != null && family.size() > 1){
                    if(!family.get(0).isOwner()){
                        for(int i=0; i<family.size(); i++){
                            if(family.get(i).isOwner()){
                                LockFamilyMemberModel.DataBean tmp = family.get(i);
                                family.remove(i);
                                family.add(0, tmp);
                                break;
                            }
                        }
                    }
                }
                // The view receives the same list object, already reordered, or null if the reply
                // had no data.
                if(isViewAttached()){
                    getView().GetLockFamilyMembers(family);
                }
            }
        }));
    }

    /**
     * Returns right away from DeviceManager with no subscription.
     */
    public DeviceModel GetDeviceBySN(String deviceSN){
        return deviceManager.getDeviceBySN(deviceSN);
    }
}

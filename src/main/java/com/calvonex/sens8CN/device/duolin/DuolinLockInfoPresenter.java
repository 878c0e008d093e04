/*
 * Fetches a lock's state and latest event from DeviceManager for DuolinLockInfoActivity. Each
 * reply is forwarded to the view only while it is attached. Subscriptions are handed to
 * addSubscription from BaseRxPresenter.
 */
package com.calvonex.sens8CN.device.duolin;

import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.http.model.LockStateModel;
import com.calvonex.sens8CN.logic.DeviceManager;

public class DuolinLockInfoPresenter  extends BaseRxPresenter<DuolinLockInfoView> {

    private DeviceManager deviceManager;

    public DuolinLockInfoPresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    public void getLockState(String deviceID){
        // Only onNext is overridden, so errors are handled by whatever RxHttpSubscriber does by
        // default. A null reply is still forwarded, and handleLockState ignores it.
        addSubscription(deviceManager.getLockState(deviceID).subscribe(new RxHttpSubscriber<LockStateModel>() {
            @Override
            public void onNext(LockStateModel data) {
                super.onNext(data);
                if (isViewAttached()){
                    getView().handleLockState(data);
                }
            }
        }));
    }

    public void GetLockEvents(String deviceID){
        // Passes 0 and 1 along with the device id, and the view reads only the first element of
        // the reply.
        addSubscription(deviceManager.getLockEvents(deviceID,0,1).subscribe(new RxHttpSubscriber<LockEventModel>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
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
            public void onNext(LockEventModel data) {
                super.onNext(data);
                // The model goes to the view unchecked, and ShowFirstEvent hides the event row
                // when it is null or empty.
                if (isViewAttached()){
                    getView().ShowFirstEvent(data);
                }
            }
        }));
    }
}

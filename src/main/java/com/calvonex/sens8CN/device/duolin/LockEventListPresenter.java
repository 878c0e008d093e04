/*
 * Fetches one page of lock events through DeviceManager and hands the result to the attached view.
 * Each call adds its own subscription through addSubscription from the base presenter. A
 * successful reply always reaches the view as a list, and code/message errors go to
 * RefreshLockEventError.
 */
package com.calvonex.sens8CN.device.duolin;

import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.logic.DeviceManager;

import java.util.ArrayList;

public class LockEventListPresenter extends BaseRxPresenter<LockEventListView> {
    private DeviceManager deviceManager;
    public LockEventListPresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    public void GetLockEvents(String deviceSN, int page, final int pageSize) {
        addSubscription(deviceManager.getLockEvents(deviceSN, page, pageSize).subscribe(new RxHttpSubscriber<LockEventModel>() {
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

            // Only this error path notifies the view; the Throwable and no-data callbacks just
            // call super.
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                if(isViewAttached()){
                    getView().RefreshLockEventError(msg);
                }
            }

            @Override
            public void onNext(LockEventModel lockEventModel) {
                super.onNext(lockEventModel);
                if (isViewAttached()) {
                    // A null model or null data becomes an empty list. The activity then sees size
                    // 0, which is below the page size, and turns load-more off.
                    if(lockEventModel != null && lockEventModel.getData() != null) {
                        getView().RefreshLockEventList(lockEventModel.getData());
                    }
                    else{
                        getView().RefreshLockEventList(new ArrayList<LockEventModel.DataBean>());
                    }
                }
            }
        }));
    }
}

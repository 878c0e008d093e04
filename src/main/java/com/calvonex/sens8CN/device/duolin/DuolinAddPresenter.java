/*
 * Checks a device ID by calling DeviceManager.checkGasLink and forwarding the outcome to
 * DuolinAddView. The subscription is handed to addSubscription. Each callback first checks
 * isViewAttached, so nothing reaches a view that is no longer attached.
 */
package com.calvonex.sens8CN.device.duolin;

import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.http.model.ThirdCheckResponseModel;
import com.calvonex.sens8CN.logic.DeviceManager;
import com.calvonex.sens8CN.util.DebugLog;

public class DuolinAddPresenter extends BaseRxPresenter<DuolinAddView> {

    private DeviceManager deviceManager;

    public DuolinAddPresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    public void checkSN(String sn) {
        addSubscription(deviceManager.checkGasLink(sn)
                .subscribe(new RxHttpSubscriber<ThirdCheckResponseModel>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    // A no-data result is only logged, so the view gets neither GetCheckInfo nor
                    // CheckError for it.
                    @Override
                    public void onNoDataError() {
                        super.onNoDataError();
                        DebugLog.e("check sn no data error");
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        super.onError(errorCode, errorMessage);
                        if (isViewAttached()) {
                            getView().CheckError(errorMessage);
                        }
                    }

                    // The full response goes to the view, which decides from its device type
                    // whether to continue.
                    @Override
                    public void onNext(ThirdCheckResponseModel responseModel) {
                        super.onNext(responseModel);
                        if (isViewAttached()) {
                            getView().GetCheckInfo(responseModel);
                        }
                    }
                }));
    }
}

/*
 * Fetches a device's state by serial number through DeviceManager and passes one
 * ThirdStateResponseModel to the attached SOSDeviceInfoView. getDeviceInfo subscribes to the
 * manager's getDeviceThridState observable. The subscriber leaves completion and error handling to
 * RxHttpSubscriber, and in onNext it picks the model to show.
 */
package com.calvonex.sens8CN.sos_device.device;

import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.http.model.ThirdStateResponseModel;
import com.calvonex.sens8CN.logic.DeviceManager;

import java.util.List;

public class SOSDeviceInfoPresenter extends BaseRxPresenter<SOSDeviceInfoView> {
    private DeviceManager deviceManager;

    public SOSDeviceInfoPresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    public void getDeviceInfo(String serialNumber) {
        deviceManager.getDeviceThridState(serialNumber).subscribe(new RxHttpSubscriber<List<ThirdStateResponseModel>>() {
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
            public void onNext(List<ThirdStateResponseModel> thirdStateResponseModelList) {
                super.onNext(thirdStateResponseModelList);
                // The response can arrive after the view has detached; in that case nothing is
                // delivered.
                if (isViewAttached()) {
                    // A null or empty list still gives the view a result: a new model whose signal
                    // level is set to 0.
                    if (thirdStateResponseModelList == null || thirdStateResponseModelList.size() == 0) {
                        ThirdStateResponseModel requestResponse = new ThirdStateResponseModel();
                        requestResponse.setSignalLvl(0);
                        getView().getSosDeviceInfo(requestResponse);
                    } else {
                        // When the list has entries, only the first model goes to the view and the
                        // rest are ignored.
                        getView().getSosDeviceInfo(thirdStateResponseModelList.get(0));
                    }
                }
            }
        });
    }
}

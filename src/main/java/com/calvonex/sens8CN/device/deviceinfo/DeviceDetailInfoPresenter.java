/*
 * Loads the data the device details screen shows, storage capacity and the firmware check, and
 * hands each result to DeviceDetailInfoVIew. Both requests are registered through addSubscription.
 * Each delivers only while isViewAttached is true, so a reply arriving after the view is gone is
 * dropped.
 */
package com.calvonex.sens8CN.device.deviceinfo;

import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.DeviceSamplingDataModel;
import com.calvonex.sens8CN.http.model.FirmwareBeanResponse;
import com.calvonex.sens8CN.logic.DeviceManager;
import com.calvonex.sens8CN.logic.ManagerProvider;

import java.util.List;

public class DeviceDetailInfoPresenter extends BaseRxPresenter<DeviceDetailInfoVIew> {
    /**
     * Injected by the activity through createPresenter and used only by getCapacity.
     */
    private DeviceManager deviceManager;

    public DeviceDetailInfoPresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    public void getCapacity(DeviceModel deviceModel) {
        addSubscription(deviceManager.querySamplingData(deviceModel, new RxHttpSubscriber<DeviceSamplingDataModel>() {
            @Override
            public void onNext(DeviceSamplingDataModel deviceSamplingDataModel) {
                super.onNext(deviceSamplingDataModel);
                if (isViewAttached()) {
                    // The capacity is trimmed before the view parses it; on error an empty string
                    // is sent instead, which the view shows as zero.
                    getView().onCapacityLoad(deviceSamplingDataModel.getCapacity().trim());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (isViewAttached()) {
                    getView().onCapacityLoad("");
                }
            }
        }));
    }

    public void getFirewareVersion(DeviceModel dataBean){
        // Takes a fresh manager from ManagerProvider rather than the injected field; a null
        // manager or a null model skips the request.
        DeviceManager deviceManager = ManagerProvider.providerDeviceManager();
        if (null != deviceManager){
            if (null != dataBean){
                addSubscription(deviceManager.getFirewareVersion(dataBean).subscribe(new RxHttpSubscriber<List<FirmwareBeanResponse>>() {
                    // Errors go only to the base subscriber, and the view is not told, so the
                    // update row keeps its previous state.
                    @Override
                    public void onError(int error_code, String msg) {
                        super.onError(error_code, msg);
                    }

                    @Override
                    public void onNext(List<FirmwareBeanResponse> firmwareBean) {
                        if (isViewAttached()) {
                            getView().setFirewareVersion(firmwareBean);
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
            }
        }
    }
}

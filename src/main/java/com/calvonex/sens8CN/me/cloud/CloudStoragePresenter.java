/*
 * Loads the devices' cloud link status from DeviceManager on an io thread and hands the list to
 * the view on the main thread. showDialog passes through unchanged, so the activity alone decides
 * whether to open the dialog. The subscription is registered with the base presenter through
 * addSubscription, and both callbacks do nothing with the view once it is gone.
 */
package com.calvonex.sens8CN.me.cloud;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.entity.LinkDeviceStatusEntity;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.logic.DeviceManager;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CloudStoragePresenter extends BaseRxPresenter<CloudStorageView> {
    private DeviceManager deviceManager;

    public CloudStoragePresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    /**
     * showDialog is final so that the anonymous subscriber can read it when the result arrives.
     */
    public void loadCloudStorageList(final boolean showDialog) {
        addSubscription(
                deviceManager.getCloudStorageList()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxHttpSubscriber<List<LinkDeviceStatusEntity>>() {
                            @Override
                            public void onStart() {
                                super.onStart();
                            }

                            @Override
                            public void onNext(List<LinkDeviceStatusEntity> deviceStatusEntities) {
                                super.onNext(deviceStatusEntities);
                                if(getView()!=null)
                                    getView().getDeviceList(deviceStatusEntities, showDialog);
                            }

                            @Override
                            public void onError(int status, String msg) {
                                super.onError(status, msg);
                                if (getView() == null)
                                    return;
                                // A status of -1 shows the local load_failed string. Any other
                                // status shows the message text that came with the error.
                                if (status == -1) {
                                    getView().toastMessage(R.string.load_failed);
                                } else {
                                    getView().toastMessage(msg);
                                }
                            }
                        }));
    }
}

/*
 * Asks the device manager for the newest version of a named app and hands the result to the
 * attached view. Home-owner id lookups are passed straight through to the same manager.
 */
package com.calvonex.sens8CN;

import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.logic.DeviceManager;
import com.calvonex.sens8CN.model.UpgradeModel;

public class SolutionPresenter extends BaseRxPresenter<SolutionView> {

    private static final String TAG = "SolutionPresenter";

    private DeviceManager deviceManager;

    public SolutionPresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    //查询更新
    public void getNewestAppVersion(final String appName) {
        // addSubscription keeps the subscription in the base presenter. The view is re-checked in
        // onNext because the reply may arrive after the view has detached.
        addSubscription(deviceManager.getNewestAppVersion(appName).subscribe(
                new RxHttpSubscriber<UpgradeModel>() {
                    @Override
                    public void onNext(UpgradeModel model) {
                        super.onNext(model);
                        if (isViewAttached()) {
                            getView().needUpgradeVersion(model); //检测更新
                        }

                    }
                }
        ));
    }

    public int getHomeOwnerId(long id) {
        return deviceManager.getHomeOwnerID(id);
    }
}

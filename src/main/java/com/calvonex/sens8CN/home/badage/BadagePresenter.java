/*
 * Requests one page of items from DeviceManager and delivers the result to BadageView.queryAds.
 * The isRefresh flag is passed along unchanged, so the view knows whether to replace or append.
 * Errors are reported to the view as a null model.
 */
package com.calvonex.sens8CN.home.badage;

import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.logic.DeviceManager;
import com.calvonex.sens8CN.model.BadageModel;

public class BadagePresenter extends BaseRxPresenter<BadageView> {

    private static final String TAG = "BadagePresenter";

    private DeviceManager deviceManager;

    public BadagePresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    /**
     * pageIndex starts at 0 for a refresh; pageSize is the number of rows asked for, which the
     * view compares with the count returned.
     */
    public void queryAds(int pageIndex, int pageSize, final boolean isRefresh) {
        addSubscription(deviceManager.queryAds(pageIndex, pageSize)
                .subscribe(new RxHttpSubscriber<BadageModel>() {
                    @Override
                    public void onNext(BadageModel o) {
                        super.onNext(o);
                        // The response can arrive after the view has detached, so it is delivered
                        // only while the view is attached.
                        if (isViewAttached()) {
                            getView().queryAds(o, isRefresh);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (isViewAttached()) {
                            // Passing null on failure lets the view still stop its refresh or
                            // load-more indicator.
                            getView().queryAds(null, isRefresh);
                        }
                    }
                }));
    }
}

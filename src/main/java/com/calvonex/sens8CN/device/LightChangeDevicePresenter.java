/*
 * Fetches a device match code for LightChangeDeviceView. It passes the home id through
 * DeviceManager.checkHome, requests the code over HTTP and registers the subscription through
 * addSubscription. A response with a non-empty match code goes to getMatchCode. An error, a null
 * model or an empty code goes to matchCodeError.
 */
package com.calvonex.sens8CN.device;

import android.text.TextUtils;

import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.http.model.MatchCodeModel;
import com.calvonex.sens8CN.logic.DeviceManager;

public class LightChangeDevicePresenter extends BaseRxPresenter<LightChangeDeviceView> {

    private DeviceManager deviceManager;

    public LightChangeDevicePresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    public void getMatchCodeByHttp(int type, long homeID, int userID) {
        addSubscription(deviceManager.getMatchByHttpAndHomeID(type, deviceManager.checkHome(homeID, userID))
                .subscribe(new RxHttpSubscriber<MatchCodeModel>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(int errCode, String errContent) {
                        super.onError(errCode, errContent);
                        // Each view call is guarded because the response can arrive after the view
                        // has detached.
                        if (isViewAttached()) {
                            getView().matchCodeError();
                        }
                    }

                    @Override
                    public void onNext(MatchCodeModel model) {
                        super.onNext(model);
                        // TextUtils.isEmpty treats null and an empty string alike, so either one
                        // routes to matchCodeError.
                        if (model != null && !TextUtils.isEmpty(model.getMatchCode())) {
                            if (isViewAttached()) {
                                getView().getMatchCode(model);
                            }
                        } else {
                            if (isViewAttached()) {
                                getView().matchCodeError();
                            }
                        }

                    }
                }));
    }
}

/*
 * Presenter for the security screen that hands out device and home lists straight from
 * DeviceManager. It runs two kinds of network request as Rx subscriptions registered through
 * addSubscription: fetching trusteeship info and posting an SOS. Results reach the SecurityView
 * only while isViewAttached returns true, so responses that arrive after the view detaches are
 * dropped. Trusteeship fetches fold no data, a null body and a record with id 0 into
 * RefreshTrusteeshipInfo(null), so the view handles one empty case.
 */
package com.calvonex.sens8CN.security;

import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.HomeModel;
import com.calvonex.sens8CN.logic.AccountManager;
import com.calvonex.sens8CN.logic.DeviceManager;
import com.calvonex.sens8CN.me.trusteeship.TrusteeshipInfoModel;

import java.util.List;

import retrofit2.converter.gson.NoBodyEntity;

public class SecurityPresenter extends BaseRxPresenter<SecurityView>{
    /**
     * Both managers are supplied by the caller and used for every request; the presenter keeps no
     * other state of its own.
     */
    private DeviceManager deviceManager;
    private AccountManager accountManager;

    public SecurityPresenter(DeviceManager deviceManager, AccountManager accountManager) {
        this.deviceManager = deviceManager;
        this.accountManager=accountManager;
    }

    /**
     * Returned directly, with no copy made here.
     */
    public List<DeviceModel> getDeviceModels() {
        return deviceManager.getDeviceModels();
    }




    /**
     * Fetches trusteeship info for the given home id and registers the subscription with
     * BaseRxPresenter.
     */
    public void getTrusteeshipByHomeId(long id) {
        addSubscription(accountManager.GetTrusteeshipInfoOne(id).subscribe(new RxHttpSubscriber<TrusteeshipInfoModel>() {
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
                if (isViewAttached()) {
                    getView().RefreshTrusteeshipInfo(null);
                }
            }

            // Server error codes are handled only by RxHttpSubscriber; RefreshTrusteeshipInfo is
            // not called on this path.
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
            }

            @Override
            public void onNext(TrusteeshipInfoModel data) {
                super.onNext(data);
                if (isViewAttached()) {
                    if (data == null) {
                        getView().RefreshTrusteeshipInfo(null);
                    } else {
                        // An id of 0 counts as no record: a body with id 0 yields
                        // RefreshTrusteeshipInfo(null), while a body with id 42 passes the model
                        // through.
                        if (data.getId() == 0) {
                            getView().RefreshTrusteeshipInfo(null);
                        } else {
                            getView().RefreshTrusteeshipInfo(data);
                        }
                    }
                }
            }
        }));
    }
    /**
     * Same handling as getTrusteeshipByHomeId, but it calls the no-argument GetTrusteeshipInfoOne,
     * so no home id is passed from here.
     */
    public void GetTrusteeshipInfo() {
        addSubscription(accountManager.GetTrusteeshipInfoOne().subscribe(new RxHttpSubscriber<TrusteeshipInfoModel>() {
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
                if (isViewAttached()) {
                    getView().RefreshTrusteeshipInfo(null);
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
            }

            @Override
            public void onNext(TrusteeshipInfoModel data) {
                super.onNext(data);
                if (isViewAttached()) {
                    if (data == null) {
                        getView().RefreshTrusteeshipInfo(null);
                    } else {
                        if (data.getId() == 0) {
                            getView().RefreshTrusteeshipInfo(null);
                        } else {
                            getView().RefreshTrusteeshipInfo(data);
                        }
                    }
                }
            }
        }));
    }

    /**
     * Sends an SOS for a device in a home. On success the view's postSOS is called, and on a
     * server error its message goes to sosError.
     */
    public void postSOS(String deviceId, long homeId) {
        addSubscription(deviceManager.postSOS(deviceId, homeId).subscribe(new RxHttpSubscriber<NoBodyEntity>() {
            @Override
            public void onNext(NoBodyEntity noBodyEntity) {
                super.onNext(noBodyEntity);
                if (isViewAttached())
                    getView().postSOS();
            }

            @Override
            public void onError(Throwable e) {
                // Transport failures go only to RxHttpSubscriber; the view gets no callback on
                // this path.
                super.onError(e);
                isViewAttached();
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                if (isViewAttached())
                    getView().sosError(message);
            }
        }));
    }

    /**
     * Delegated to DeviceManager, like getDeviceModels.
     */
    public List<HomeModel> getHomeList(){return deviceManager.getHomeList();}
}

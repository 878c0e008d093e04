/*
 * Sends a member-duration change through DeviceManager and reports the outcome to
 * MemberDurationView. The request is added to the presenter's subscriptions. In onNext, a 200
 * status reaches RefreshDurationSuccess with the response data, and any other status reaches
 * RefreshDurationError. An HTTP error also reaches RefreshDurationError. Each view callback is
 * skipped when the view is detached.
 */
package com.calvonex.sens8CN.device.duolin;

import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.logic.DeviceManager;

public class MemberDurationPresenter extends BaseRxPresenter<MemberDurationView> {
    DeviceManager deviceManager;

    public MemberDurationPresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    public void RefreshMemberDuration(String sn,long userID,int duration){
        addSubscription(deviceManager.RefreshMemberDuration(sn,userID,duration).subscribe(new RxHttpSubscriber<DurationResponseModle>() {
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
            public void onError(int statusCode, String message) {
                super.onError(statusCode, message);
                if (isViewAttached()) {
                    // A 403 status shows a fixed admin-only message in place of the server's text.
                    if(statusCode==403){
                        getView().RefreshDurationError("只有管理员可以进行此设置");
                    }else{
                        getView().RefreshDurationError(message);
                    }
                }
            }

            @Override
            public void onNext(DurationResponseModle durationResponseModle) {
                super.onNext(durationResponseModle);
                if(durationResponseModle.getStatusCode()==200){
                    if (isViewAttached()) {
                        getView().RefreshDurationSuccess(durationResponseModle.getData());
                    }
                }else{
                    if (isViewAttached()) {
                        getView().RefreshDurationError(durationResponseModle.getMessage());
                    }
                }
            }
        }));

    }
}

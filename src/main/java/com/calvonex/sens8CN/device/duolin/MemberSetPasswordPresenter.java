/*
 * Sends a lock member's new password through DeviceManager and reports the outcome to a
 * MemberSetPasswordView. SetLockMemberPassword subscribes to the request and registers that
 * subscription with the base presenter through addSubscription. The reply becomes either
 * SetPasswordSuccess with the response data or SetPasswordError with a string resource id. View
 * calls are skipped when isViewAttached is false, so a reply that arrives after the view detaches
 * is dropped. getDeviceBySn passes the lookup straight to DeviceManager.
 */
package com.calvonex.sens8CN.device.duolin;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.logic.DeviceManager;

public class MemberSetPasswordPresenter extends BaseRxPresenter<MemberSetPasswordView> {


    private DeviceManager deviceManager;

    public MemberSetPasswordPresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }



    /**
     * All three arguments go unchanged to SetLockSecretByPassword. The call returns at once, and
     * the result arrives later through the subscriber below.
     */
    public void SetLockMemberPassword(String sn,long userId,String password){
        addSubscription(deviceManager.SetLockSecretByPassword(sn, userId, password)
                .subscribe(new RxHttpSubscriber<LockMemberPwdResponseModel>() {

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

                    // Status 41000 gives the repeat-error text, while 7 and every other code give
                    // the general error text. For example, a reply with status 41000 shows
                    // R.string.lock_set_member_pwd_repeat_error.
                    @Override
                    public void onError(int statusCode, String errorMsg) {
                        // The base subscriber's handling runs first, even when no view is attached
                        // to receive the message.
                        super.onError(statusCode, errorMsg);
                        if (!isViewAttached()) {
                            return;
                        }
                        if(statusCode==7){
                            getView().SetPasswordError(R.string.lock_set_member_pwd_error);
                        }else if(statusCode==41000){
                            getView().SetPasswordError(R.string.lock_set_member_pwd_repeat_error);
                        }else {
                            if (isViewAttached()) {
                                getView().SetPasswordError(R.string.lock_set_member_pwd_error);
                            }
                        }
                    }

                    @Override
                    public void onNext(LockMemberPwdResponseModel responseModel) {
                        super.onNext(responseModel);
                        if (isViewAttached()) {
                            // The view receives only the data part of the response, not the whole
                            // model.
                            getView().SetPasswordSuccess(responseModel.getData());
                        }
                    }
                }));
    }


    public DeviceModel getDeviceBySn(String sn){
        return deviceManager.getDeviceBySN(sn);
    }
}

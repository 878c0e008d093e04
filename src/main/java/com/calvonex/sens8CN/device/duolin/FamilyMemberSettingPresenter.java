/*
 * Starts fingerprint or card enrollment on the lock through DeviceManager and reports the outcome
 * to the view. Each request is handed to addSubscription. Success, or the server's in-progress API
 * error, calls setFingerSuccess or setCardSuccess so the activity opens the permission screen. An
 * HTTP 500 shows a fixed toast, and other failures go to RxHttpSubscriber's own handling. Each
 * view call is guarded by isViewAttached.
 */
package com.calvonex.sens8CN.device.duolin;

import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.exception.ApiException;
import com.calvonex.sens8CN.exception.HttpCaseException;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.logic.DeviceManager;

public class FamilyMemberSettingPresenter extends BaseRxPresenter<FamilyMemberSettingView> {
    private DeviceManager deviceManager;

    public FamilyMemberSettingPresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    /**
     * lockUserID is the entry id from GetLockInfoID, which is 0 when no matching entry exists.
     */
    public void SetLockMemberFinger(String lockSN, long lockUserID) {
        addSubscription(deviceManager.SetLockSecretByFingerprint(lockSN, lockUserID).subscribe(new RxHttpSubscriber<LockMemberPwdResponseModel>() {

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            // Handles two cases itself. The exact in-progress message from the server
            // counts as success, so the user still reaches the permission screen; if the server
            // text changes, that path stops working. Other API errors, and HTTP errors other than
            // 500, go to the base error handling, and onError(int, String) below shows the
            // message it is given.
            @Override
            public void onError(Throwable e) {
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    // The attachment check comes before the message comparison, so with no view
                    // attached every API error is dropped here, even ones that would otherwise
                    // reach the base handling.
                    if (!isViewAttached()) {
                        return;
                    }
                    if (apiException.getMessage().equals("正在添加中，请稍后再试！")) {
                        getView().toastMessage(apiException.getMessage());
                        getView().setFingerSuccess();
                    } else {
                        super.onError(e);
                    }
                } else if (e instanceof HttpCaseException) {
                    int errorCode = ((HttpCaseException) e).code;
                    // An HTTP 500 shows only the fixed toast and skips the base handling; with no
                    // view attached, it is dropped.
                    if (errorCode == 500) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().toastMessage("服务器错误！");
                    } else {
                        super.onError(e);
                    }
                } else {
                    super.onError(e);
                }
            }

            @Override
            public void onNoDataError() {
                super.onNoDataError();
            }

            @Override
            public void onError(int code, String msg) {
                // Base handling runs first, then the toast shows the message if a view is still
                // attached.
                super.onError(code, msg);
                if (isViewAttached()) {
                    getView().toastMessage(msg);
                }
            }

            @Override
            public void onNext(LockMemberPwdResponseModel responseModel) {
                // The response body is not read here; receiving a response is enough to move on.
                super.onNext(responseModel);
                if (!isViewAttached()) {
                    return;
                }
                getView().setFingerSuccess();
            }
        }));
    }

    /**
     * Same flow as SetLockMemberFinger, but it calls the card endpoint and reports through
     * setCardSuccess.
     */
    public void SetLockMemberCard(String lockSN, long lockUserID) {
        addSubscription(deviceManager.SetLockSecretByCard(lockSN, lockUserID).subscribe(new RxHttpSubscriber<LockMemberPwdResponseModel>() {

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    if (!isViewAttached()) {
                        return;
                    }
                    // As with the fingerprint request, the in-progress server message counts as
                    // success and opens the permission screen.
                    if (apiException.getMessage().equals("正在添加中，请稍后再试！")) {
                        getView().toastMessage(apiException.getMessage());
                        getView().setCardSuccess();
                    } else {
                        super.onError(e);
                    }
                } else if (e instanceof HttpCaseException) {
                    int errorCode = ((HttpCaseException) e).code;
                    if (errorCode == 500) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().toastMessage("服务器错误！");
                    } else {
                        super.onError(e);
                    }
                } else {
                    super.onError(e);
                }
            }

            @Override
            public void onNoDataError() {
                super.onNoDataError();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                if (isViewAttached()) {
                    getView().toastMessage(msg);
                }
            }

            @Override
            public void onNext(LockMemberPwdResponseModel responseModel) {
                super.onNext(responseModel);
                if (!isViewAttached()) {
                    return;
                }
                getView().setCardSuccess();
            }
        }));

    }
}

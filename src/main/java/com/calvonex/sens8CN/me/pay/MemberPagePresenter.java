/*
 * Presenter for the member page. It fetches data through DeviceManager and AccountManager and
 * pushes the results to an attached MemberPageView. getPackageMember and GetPayOrderInfo each
 * subscribe to a request and register that subscription with addSubscription. On success or on a
 * coded error, each calls back into the view only if the view is still attached. getUserInfo
 * instead reads the logged-in user directly, without any request.
 */
package com.calvonex.sens8CN.me.pay;

import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.http.model.PackageMemberModel;
import com.calvonex.sens8CN.http.model.UserInfoModel;
import com.calvonex.sens8CN.logic.AccountManager;
import com.calvonex.sens8CN.logic.DeviceManager;

import java.util.List;

public class MemberPagePresenter extends BaseRxPresenter<MemberPageView> {

    private AccountManager accountManager;
    private DeviceManager deviceManager;

    public MemberPagePresenter(DeviceManager deviceManager, AccountManager accountManager) {
        this.accountManager = accountManager;
        this.deviceManager = deviceManager;
    }

    public void getPackageMember() {
        addSubscription(deviceManager.getPackageMember().subscribe(new RxHttpSubscriber<List<PackageMemberModel>>() {
            @Override
            public void onNext(List<PackageMemberModel> packageMemberModel) {
                super.onNext(packageMemberModel);
                // The response can arrive after the view detached; this check keeps the presenter
                // from calling into a view that is gone.
                if (isViewAttached()) {
                    getView().getPackageMember(packageMemberModel);
                }
            }
            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                if (isViewAttached()) {
                    getView().toastMessage(message);
                }
            }
        }));
    }

    /**
     * Returns whatever AccountManager holds for the logged-in user, synchronously, with no
     * subscription.
     */
    public UserInfoModel getUserInfo(){
        return accountManager.getLoginUserInfo();
    }

    /**
     * products and type pass unchanged to AccountManager.getPayOrderInfo; the test screen, for
     * example, sends one product id with "WX_APP" or "ALI_APP".
     */
    public void GetPayOrderInfo(List<String> products, String type) {
        addSubscription(accountManager.getPayOrderInfo(products, type).subscribe(new RxHttpSubscriber<PayOrderModel>() {
            // These three overrides only delegate to the base subscriber; only the coded error and
            // onNext reach the view.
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
            public void onError(int code, String message) {
                super.onError(code, message);
                // The server's message is shown as a toast, so a failed order request is visible
                // to the user.
                if (isViewAttached()) {
                    getView().toastMessage(message);
                }
            }
            @Override
            public void onNext(PayOrderModel payOrderModel) {
                super.onNext(payOrderModel);
                if (isViewAttached()) {
                    getView().GetPayOrder(payOrderModel);
                }
            }
        }));
    }
}

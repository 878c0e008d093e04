/*
 * Presenter for the payment test screen. GetPayOrderInfo asks AccountManager for a pay order,
 * registers the subscription with the base presenter, and passes the result to
 * PayTestView.GetPayOrder while the view is attached. Coded errors are left to the base subscriber
 * and never reach the view.
 */
package com.calvonex.sens8CN.me.pay;

import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.logic.AccountManager;

import java.util.List;

public class PayTestPresenter extends BaseRxPresenter<PayTestView> {

    private AccountManager accountManager;

    public PayTestPresenter(AccountManager accountManager) {
        this.accountManager = accountManager;
    }


    public void GetPayOrderInfo(List<String> products, String type) {
        addSubscription(accountManager.getPayOrderInfo(products, type).subscribe(new RxHttpSubscriber<PayOrderModel>() {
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

/*
 * Loads the family list through AccountManager and hands each emitted list to the attached
 * FamilyListView through refreshFamilyList. The subscription is registered with the base presenter
 * through addSubscription. The error callbacks only defer to RxHttpSubscriber's defaults, so the
 * view is not told about failures.
 */
package com.calvonex.sens8CN.family;

import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.logic.AccountManager;

import java.util.List;

import rx.Subscription;

public class FamilyListPresenter extends BaseRxPresenter<FamilyListView>{
    private AccountManager accountManager;
    public FamilyListPresenter(AccountManager manager){
        accountManager = manager;
    }

    public void getHomeList(){
        Subscription subscription = accountManager.getFamilyList().subscribe(new RxHttpSubscriber<List<FamilyListModel>>() {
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
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
            }

            @Override
            public void onNext(List<FamilyListModel> models) {
                super.onNext(models);
                // The response can arrive after the view has detached, so the view is touched only
                // while it is attached.
                if(isViewAttached()){
                    getView().refreshFamilyList(models);
                }
            }
        });
        addSubscription(subscription);
    }

}

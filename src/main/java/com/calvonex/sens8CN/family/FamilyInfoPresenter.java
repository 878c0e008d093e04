/*
 * Fetches a family's member list and trusteeship record and asks to leave a family, passing
 * results to FamilyInfoView. The device and account managers come from ManagerProvider in the
 * constructor. Each request subscribes an RxHttpSubscriber whose overrides call super first. Only
 * the callbacks that reach the view check isViewAttached, so a screen that has gone away gets no
 * callback.
 */
package com.calvonex.sens8CN.family;

import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.logic.AccountManager;
import com.calvonex.sens8CN.logic.DeviceManager;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.me.trusteeship.TrusteeshipInfoModel;

import java.util.List;

import retrofit2.converter.gson.NoBodyEntity;

public class FamilyInfoPresenter extends BaseRxPresenter <FamilyInfoView> {
    private DeviceManager deviceManager;
    private AccountManager accountManager;

    public FamilyInfoPresenter() {
        deviceManager = ManagerProvider.providerDeviceManager();
        accountManager = ManagerProvider.providerAccountManager();
    }

    /**
     * Errors and empty results are left to the base subscriber; the view hears only about a
     * delivered list.
     */
    public void getFamilyMembers(long homeId) {
        addSubscription(deviceManager.getFamilyMemberList(homeId).subscribe(new
                RxHttpSubscriber<List<FamilyMemberModel>>() {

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
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                    }

                    @Override
                    public void onNext(List<FamilyMemberModel> list) {
                        super.onNext(list);
                        if (isViewAttached()) {
                            getView().getFamilyMembers(list);
                        }
                    }
                }));
    }


    /**
     * The view is called only for a non-null record, so getFamilyTrusteeship never receives null.
     */
    public void getTrusteeshipByHomeId(long homeId){
        addSubscription(accountManager.GetTrusteeshipInfoOne(homeId).subscribe(new RxHttpSubscriber<TrusteeshipInfoModel>() {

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
            public void onError(int code, String msg) {
                super.onError(code, msg);
            }

            @Override
            public void onNext(TrusteeshipInfoModel list) {
                super.onNext(list);
                if(list!=null&&isViewAttached()){
                    getView().getFamilyTrusteeship(list);
                }
            }
        }));
    }

    /**
     * Only a coded server error (onError with code and message) and success (onNext) reach the
     * view; the activity hides its loading dialog in either callback.
     */
    public void exitHome(long homeId){
        accountManager.exitHome(homeId).subscribe(new RxHttpSubscriber<NoBodyEntity>(){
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
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // The server message is passed to the activity to show the user.
                if(isViewAttached()){
                    getView().exitHomeError(msg);
                }
            }

            @Override
            public void onNext(NoBodyEntity noBodyEntity) {
                super.onNext(noBodyEntity);
                if(isViewAttached()){
                    getView().exitHomeSuccess();
                }
            }
        });
    }

}

/*
 * Connects TrusteeshipView to three AccountManager requests: the room list, saving the form and
 * loading stored info. Each method subscribes, hands the subscription to addSubscription, and
 * calls the view only if it is still attached when a result arrives. Outcomes with no explicit
 * view call here are left to the RxHttpSubscriber base methods, which each override calls first.
 */
package com.calvonex.sens8CN.me.trusteeship;

import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.logic.AccountManager;

import java.util.List;

import retrofit2.converter.gson.NoBodyEntity;

public class TrusteeshipPresenter extends BaseRxPresenter<TrusteeshipView> {
    /**
     * Supplied by the activity through ManagerProvider and used for all three requests.
     */
    private AccountManager accountManager;

    public TrusteeshipPresenter(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    /**
     * Only a successful result reaches the view. Every error and no-data callback stops at the
     * base subscriber.
     */
    public void GetTrusteeshipRoomList() {
        addSubscription(accountManager.GetTrusteeshipRoomList().subscribe(new RxHttpSubscriber<List<TrusteeshipRoomModel>>() {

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
            public void onError(int errcode, String errmsg) {
                super.onError(errcode, errmsg);
            }

            @Override
            public void onNext(List<TrusteeshipRoomModel> trusteeshipRoomModels) {
                super.onNext(trusteeshipRoomModels);
                if (isViewAttached()) {
                    getView().GetRoomList(trusteeshipRoomModels);
                }
            }
        }));
    }

    /**
     * Arguments are forwarded in order. Success sends a success message with true. Only the
     * Throwable error path calls SaveSuccess with a failure message and false, which keeps the
     * form open.
     */
    public void SaveUserTrusteeship(int communityId, String ownerName, String building, String unit, String room, String name1, String phone1, String name2, String phone2) {
        addSubscription(accountManager.saveUserTrusteeship(communityId, ownerName, building, unit, room, name1, phone1, name2, phone2).subscribe(new RxHttpSubscriber<NoBodyEntity>() {

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (isViewAttached()) {
                            getView().SaveSuccess("保存失败，请重新尝试。",false);
                        }
                    }

                    @Override
                    public void onNoDataError() {
                        super.onNoDataError();
                    }

                    @Override
                    public void onError(int errcode, String errmsg) {
                        super.onError(errcode, errmsg);
                    }

                    @Override
                    public void onNext(NoBodyEntity noBodyEntity) {
                        super.onNext(noBodyEntity);
                        if (isViewAttached()) {
                            getView().SaveSuccess("保存成功",true);
                        }
                    }
                }));
    }

    /**
     * No data and server error codes both deliver null, so the view still dismisses its loading
     * dialog. The Throwable path does not call the view.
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
            public void onError(int errcode, String errmsg) {
                super.onError(errcode, errmsg);
                if (isViewAttached()) {
                    getView().RefreshTrusteeshipInfo(null);
                }
            }

            @Override
            public void onNext(TrusteeshipInfoModel trusteeshipInfoModel) {
                super.onNext(trusteeshipInfoModel);
                if (isViewAttached()) {
                    getView().RefreshTrusteeshipInfo(trusteeshipInfoModel);
                }
            }
        }));
    }
}

/*
 * Runs the two network actions of the member-management screen through AccountManager: fetching a
 * share link for a channel and family, and deleting a member by id. Each result is reported back
 * to FamilyMemberEditView, and each subscription is handed to addSubscription on the base
 * presenter. For the share link, coded errors, no-data and a null item all reach the view as
 * getShareModel(null), so the view shows one generic retry message.
 */
package com.calvonex.sens8CN.family;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.exception.HttpCaseException;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.logic.AccountManager;
import com.calvonex.sens8CN.me.ShareUrlModel;

import retrofit2.converter.gson.NoBodyEntity;
import rx.Subscription;

public class FamilyMemberEditPresenter extends BaseRxPresenter<FamilyMemberEditView> {
    private AccountManager accountManager;

    public FamilyMemberEditPresenter(AccountManager manager){
        accountManager = manager;
    }

    /**
     * The channel string is passed through unchanged; the activity sends "WE_CHAT".
     */
    public void GetShareUrl(final String channal, final long familyId){
        Subscription subscription = accountManager.GetShareUrlByChannal(channal,familyId).subscribe(new RxHttpSubscriber<ShareUrlModel>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            // Casts the throwable to HttpCaseException. Status 400 shows the share_max_error
            // toast, and other codes get only the base handling.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if( ((HttpCaseException)e).code==400 )
                    getView().toastMessage(R.string.share_max_error);
            }

            @Override
            public void onNoDataError() {
                super.onNoDataError();
                if(isViewAttached())
                    getView().getShareModel(null);
            }

            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                if(isViewAttached())
                    getView().getShareModel(null);
            }

            // A null item is forwarded as null, so the view handles it the same way as the error
            // paths.
            @Override
            public void onNext(ShareUrlModel m) {
                super.onNext(m);
                if(isViewAttached())
                {
                    if(m!=null) {
                        getView().getShareModel(m);
                    }
                    else
                        getView().getShareModel(null);
                }
            }
        });

        addSubscription(subscription);
    }

    /**
     * Deletes the member on the server by id. The view's local list changes only after
     * deleteMemberSuccess fires.
     */
    public void deleteMember(FamilyMemberModel member){
        Subscription subscription = accountManager.deleteFamilyMember(member.getId())
                .subscribe(new RxHttpSubscriber<NoBodyEntity>() {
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

            // Only coded errors pass the server message to the view; throwable and no-data
            // failures stop at the base subscriber.
            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                if(isViewAttached()){
                    getView().deleteMemberError(msg);
                }
            }

            @Override
            public void onNext(NoBodyEntity bodyEntity) {
                super.onNext(bodyEntity);
                if(isViewAttached()){
                    getView().deleteMemberSuccess();
                }
            }
        });
        addSubscription(subscription);
    }


}

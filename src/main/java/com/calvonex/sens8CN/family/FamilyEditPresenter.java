/*
 * Runs the family-edit screen's network calls and hands their results to the attached
 * FamilyEditView. Each public method subscribes to an observable from the device or account
 * manager and registers that subscription through addSubscription. Every callback checks
 * isViewAttached before touching the view, so a reply that arrives after the view detaches is
 * dropped. Only the coded errors of member loading, saving and share lookup reach the view.
 * Trusteeship and delete failures, and every onError(Throwable), stay with the base subscriber.
 */
package com.calvonex.sens8CN.family;

import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.http.model.HomeModel;
import com.calvonex.sens8CN.logic.AccountManager;
import com.calvonex.sens8CN.logic.DeviceManager;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.me.ShareUrlModel;
import com.calvonex.sens8CN.me.trusteeship.TrusteeshipInfoModel;

import java.util.List;

import retrofit2.converter.gson.NoBodyEntity;

public class FamilyEditPresenter extends BaseRxPresenter<FamilyEditView> {

    /**
     * Both managers are taken from ManagerProvider once, at construction, and are used by every
     * request below.
     */
    private DeviceManager deviceManager;
    private AccountManager accountManager;

    public FamilyEditPresenter(){
        deviceManager = ManagerProvider.providerDeviceManager();
        accountManager = ManagerProvider.providerAccountManager();
    }

    /**
     * Loads a home's members and delivers them twice. The raw list goes to getMembersValue.
     * getFamilyMembers then gets the list with an add entry appended when there are fewer than
     * four members.
     */
    public void getFamilyMembers(long homeId){
        addSubscription(deviceManager.getFamilyMemberList(homeId).subscribe(new RxHttpSubscriber<List<FamilyMemberModel>>() {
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
                if(isViewAttached()) {
                    getView().getFamilyMembersError(message);
                }
            }

            @Override
            public void onNext(List<FamilyMemberModel> familyMemberModels) {
                super.onNext(familyMemberModels);

                // getMembersValue receives the same list object that is appended to just below. A
                // view that keeps this reference will therefore also see the add entry.
                if(isViewAttached()) {
                    getView().getMembersValue(familyMemberModels);
                }

                // Limits the add tile to lists of fewer than four members. With 3 members the list
                // becomes 4 items, the last being the add entry. With 4 or more members nothing is
                // added, so no add tile is shown.
                if(familyMemberModels.size() < 4){
                    FamilyMemberModel model = new FamilyMemberModel(true);
                    familyMemberModels.add(model);
                }
                if(isViewAttached()) {
                    getView().getFamilyMembers(familyMemberModels);
                }
            }
        }));
    }

    /**
     * Looks up trusteeship info for a home. A null result or any error leaves the view untouched.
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
            public void onError(int code, String message) {
                super.onError(code, message);
            }

            @Override
            public void onNext(TrusteeshipInfoModel trusteeshipInfoModel) {
                super.onNext(trusteeshipInfoModel);
                if(trusteeshipInfoModel != null && isViewAttached()) {
                    getView().getFamilyTrusteeship(trusteeshipInfoModel);
                }
            }
        }));
    }

    /**
     * Saves edits to an existing family. Success goes to putFamilyModifySuccess, and a coded error
     * goes to addFamilyModifyError, the same error callback that addFamilyModifyModel uses.
     */
    public void putFamilyModifyModel(FamilyModifyModel model){
        addSubscription(accountManager.putFamilyModifyModel(model).subscribe(new RxHttpSubscriber<FamilyEdtResponseModel>() {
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
                if(isViewAttached()) {
                    getView().addFamilyModifyError(message);
                }
            }

            @Override
            public void onNext(FamilyEdtResponseModel familyEdtResponseModel) {
                super.onNext(familyEdtResponseModel);
                if(isViewAttached()) {
                    getView().putFamilyModifySuccess(familyEdtResponseModel);
                }
            }
        }));
    }

    /**
     * Creates a family from the model. It shares its error callback with putFamilyModifyModel, so
     * the callback alone does not tell the view which request failed.
     */
    public void addFamilyModifyModel(FamilyModifyModel model){
        addSubscription(accountManager.addFamilyModifyModel(model).subscribe(new RxHttpSubscriber<FamilyEdtResponseModel>() {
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
                if(isViewAttached()) {
                    getView().addFamilyModifyError(message);
                }
            }

            @Override
            public void onNext(FamilyEdtResponseModel familyEdtResponseModel) {
                super.onNext(familyEdtResponseModel);
                if(isViewAttached()) {
                    getView().addFamilyModifySuccess(familyEdtResponseModel);
                }
            }
        }));
    }

    /**
     * Deletes a family by id. The view hears only of success, since the response has no body to
     * pass on.
     */
    public void deleteFamily(long familyId){
        addSubscription(accountManager.deleteFamilyById(familyId).subscribe(new RxHttpSubscriber<NoBodyEntity>() {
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
            public void onNext(NoBodyEntity noBodyEntity) {
                super.onNext(noBodyEntity);
                if(isViewAttached()) {
                    getView().deleteFamilySuccess();
                }
            }
        }));
    }

    /**
     * Fetches a share link for a channel and home. No data, a coded error and a null body each
     * reach the view as getShareModel(null), so null is the failure signal the view receives.
     * onError(Throwable) sends nothing to the view.
     */
    public void GetShareUrl(String channel, long homeId) {
        addSubscription(accountManager.GetShareUrlByChannal(channel, homeId).subscribe(new RxHttpSubscriber<ShareUrlModel>() {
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
                if(isViewAttached()) {
                    getView().getShareModel(null);
                }
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                if(isViewAttached()) {
                    getView().getShareModel(null);
                }
            }

            @Override
            public void onNext(ShareUrlModel shareUrlModel) {
                super.onNext(shareUrlModel);
                if(isViewAttached()) {
                    if (shareUrlModel != null) {
                        getView().getShareModel(shareUrlModel);
                    } else {
                        getView().getShareModel(null);
                    }
                }
            }
        }));
    }

    /**
     * Returns the device manager's home list directly, with no request or subscription.
     */
    public List<HomeModel> getHomeList() {
        return deviceManager.getHomeList();
    }
}

/*
 * Runs the profile screen's account actions through AccountManager: logout, reading the cached
 * user, fetching the profile and the two-step avatar upload. Each Rx subscription goes through
 * addSubscription. Results reach ProfileView only while isViewAttached is true, so a detached
 * screen gets no callbacks.
 */
package com.calvonex.sens8CN.account.profile;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.http.Transformers;
import com.calvonex.sens8CN.http.model.UploadFileModel;
import com.calvonex.sens8CN.http.model.UserInfoModel;
import com.calvonex.sens8CN.logic.AccountManager;

import retrofit2.converter.gson.NoBodyEntity;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ProfilePresenter extends BaseRxPresenter<ProfileView> {
    /**
     * Injected by ProfileActivity.createPresenter; it is this presenter's only data source.
     */
    private AccountManager accountManager;

    public ProfilePresenter(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    public void logout() {
        // A successful response calls logOutSuccess; errors go only to the base subscriber, and
        // the view gets no callback for them.
        addSubscription(accountManager.logout().subscribe(new
                RxHttpSubscriber<NoBodyEntity>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(NoBodyEntity entity) {
                        super.onNext(entity);
                        if (isViewAttached()) {
                            getView().logOutSuccess();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        super.onError(errorCode, msg);
                        isViewAttached();
                    }
                }));
    }

    /**
     * Returns whatever AccountManager has cached; ProfileActivity.onCreate treats null as having
     * no user data.
     */
    public UserInfoModel getUserInfoModel() {
        return accountManager.getLoginUserInfo();
    }

    /**
     * The fetched profile is saved only while the view is attached, so a response that arrives
     * after detach is neither saved nor shown.
     */
    public void getUserInfoByHttp() {
        addSubscription(accountManager.getProfile().subscribe(new RxHttpSubscriber<UserInfoModel>(){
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
            public void onNext(UserInfoModel userInfoModel) {
                super.onNext(userInfoModel);
                if(isViewAttached()){
                    accountManager.saveProfile(userInfoModel);
                    getView().getUserProfileByHttp(userInfoModel);
                }
            }
        }));
    }


    /**
     * Uploads the file, writes the returned short URL onto the given model as the avatar and sends
     * that model as a profile update. The view gets the progress dialog at start, the local path
     * on success, a dismissed dialog on completion and a toast on error.
     */
    public void uploadPic(final String path,final UserInfoModel model) {
        // Whatever schedulers switchSchedulers and the io calls choose, the later
        // observeOn(mainThread) makes the subscriber's view callbacks run on the UI thread.
        addSubscription(accountManager.uploadPic(path).compose(Transformers.<UploadFileModel>switchSchedulers())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Func1<UploadFileModel, Observable<NoBodyEntity>>() {
                    @Override
                    public Observable<NoBodyEntity> call(UploadFileModel uploadFileModel) {
                        // This is the caller's object, not a copy, so the cached model passed by
                        // the activity gets the new avatar URL as well.
                        UserInfoModel userInfo = model;
                        userInfo.setUserAvatar(uploadFileModel.getShortUrl());
                        return accountManager.updateProfile(userInfo).compose(Transformers.<NoBodyEntity>switchSchedulers());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxHttpSubscriber<NoBodyEntity>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (isViewAttached()) {
                            getView().showProgressDialog(R.string.uploading_file, false);
                        }
                    }

                    @Override
                    public void onNext(NoBodyEntity entity) {
                        super.onNext(entity);
                        if (isViewAttached()) {
                            // Reports the local path that was passed in, not the uploaded short
                            // URL.
                            getView().uploadPersonPhotoSuccess(path);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        if (isViewAttached()) {
                            getView().dissProgressDialog();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        super.onError(errorCode, msg);
                        if (isViewAttached()) {
                            getView().toastMessage(msg);
                        }
                    }
                }));
    }
}

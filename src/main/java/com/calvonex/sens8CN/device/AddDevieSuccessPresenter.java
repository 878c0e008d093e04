/*
 * Saves the new device names and fetches the firmware update list together. combineLatest emits
 * the firmware list once both requests have produced a value; an error from either one reaches the
 * view as null. The work is subscribed on the IO scheduler and delivered on the main thread, and
 * it reaches the view only while the view is attached.
 */
package com.calvonex.sens8CN.device;

import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.DeviceUpdateListBean;
import com.calvonex.sens8CN.logic.AccountManager;
import com.calvonex.sens8CN.logic.DeviceManager;

import java.util.List;

import retrofit2.converter.gson.NoBodyEntity;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class AddDevieSuccessPresenter extends BaseRxPresenter<AddDevieSuccessView> {
    private DeviceManager mDeviceManager;
    private AccountManager accountManager;

    public AddDevieSuccessPresenter(DeviceManager mDeviceManager, AccountManager accountManager) {
        this.mDeviceManager = mDeviceManager;
        this.accountManager = accountManager;
    }


    /**
     * With no device manager the method returns without calling the view back.
     */
    public void addDeviceRenameAndGetFirewareList(List<DeviceModel> deviceNameList) {
        if (null == mDeviceManager) {
            return;
        }
        Observable.combineLatest(mDeviceManager.addDeviceRename(deviceNameList),
                mDeviceManager.getFirewarelist(),
                new Func2<NoBodyEntity, List<DeviceUpdateListBean>, List<DeviceUpdateListBean>>() {
                    @Override
                    public List<DeviceUpdateListBean> call(NoBodyEntity entity, List<DeviceUpdateListBean> list) {
                        // The rename response body is discarded; only the firmware list is passed
                        // on.
                        return list;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<DeviceUpdateListBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Skips the callback if the screen has already detached.
                        if (isViewAttached()) {
                            getView().setFirewareVersion(null);
                        }
                    }

                    @Override
                    public void onNext(List<DeviceUpdateListBean> list) {
                        if (isViewAttached()) {
                            getView().setFirewareVersion(list);
                        }
                    }
                });
    }

    /**
     * Returns the manager's list. The activity renames entries in it directly.
     */
    public List<DeviceModel> getDeviceModels() {
        return mDeviceManager.getDeviceModels();
    }
}

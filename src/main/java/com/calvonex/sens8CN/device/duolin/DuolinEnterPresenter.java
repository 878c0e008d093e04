/*
 * Bridges DuolinEnterActivity and DeviceManager for binding a lock. bindDuolin subscribes to the
 * manager's bind call and turns each outcome into BindSuccess or BindError on the view. It only
 * does so while a view is attached, so results that arrive after the screen is gone are dropped.
 * The subscription is handed to addSubscription, which is defined in BaseRxPresenter.
 */
package com.calvonex.sens8CN.device.duolin;

import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.http.model.ThirdBindResponseModel;
import com.calvonex.sens8CN.logic.DeviceManager;

public class DuolinEnterPresenter extends BaseRxPresenter<DuolinEnterView> {

    private DeviceManager deviceManager;

    public DuolinEnterPresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    /**
     * 绑定多灵门锁
     */
    public void bindDuolin(String deviceSN, String QID, String password, String new_pwd, String deviceName, long homeId, int userID) {
        // The home passed to the bind call is whatever deviceManager.checkHome returns for homeId
        // and userID. It is evaluated before the bind observable is built.
        addSubscription(deviceManager.bindDuolinLock(deviceSN,QID,password,new_pwd,deviceName,
                deviceManager.checkHome(homeId,userID)).subscribe(new RxHttpSubscriber<ThirdBindResponseModel>() {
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
                if (isViewAttached()) {
                    // Codes 404 and 41000 both map to one fixed wrong-admin-password message. Any
                    // other code shows the server's msg as is.
                    if (code == 404||code==41000) {
                        getView().BindError("添加失败，管理密码输入不正确，请重新尝试或联系客服。");
                    } else {
                        getView().BindError(msg);
                    }
                }
            }

            @Override
            public void onNext(ThirdBindResponseModel data) {
                super.onNext(data);
                // A null payload is reported with the same wrong-password message used for codes
                // 404 and 41000, not treated as success.
                if (data!=null){
                    if (isViewAttached()){
                        getView().BindSuccess(data);
                    }
                }else {
                    if (isViewAttached()){
                        getView().BindError("添加失败，管理密码输入不正确，请重新尝试或联系客服。");
                    }
                }
            }
        }));
    }
}

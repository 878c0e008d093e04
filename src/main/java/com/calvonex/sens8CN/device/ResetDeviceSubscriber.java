/*
 * Handles the server reply to a device reset request: on success it clears the stored reset Wi-Fi
 * step-one flag through the presenter's context, and errors go only to the base class.
 */
package com.calvonex.sens8CN.device;

import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.util.PrefUtil;

import retrofit2.converter.gson.NoBodyEntity;

class ResetDeviceSubscriber extends RxHttpSubscriber<NoBodyEntity> {

    final AddDeviceNewPresenter presenter;

    ResetDeviceSubscriber(AddDeviceNewPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(NoBodyEntity noBodyEntity) {
        super.onNext(noBodyEntity);

        PrefUtil.getInstance(presenter.context).setResetdevicewifiStepOne(false);
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
    }
}

/*
 * Callbacks the live presenter uses: deliver fetched light info, show a blurred mosaic frame, and
 * report a websocket timeout.
 */
package com.calvonex.sens8CN.device.deviceinfo.motionzone;

import android.graphics.Bitmap;

import com.calvonex.sens8CN.base.BaseMvpView;
import com.calvonex.sens8CN.device.light.LightInfoModel;

public interface MotionLiveView extends BaseMvpView {

    public void GetLightInfo(LightInfoModel bind);

    void RefreshMosicaImg(Bitmap bitmap);

    void WebSocketTimeOut();
}

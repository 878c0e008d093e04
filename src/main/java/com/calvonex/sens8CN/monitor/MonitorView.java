/*
 * Callbacks the monitor presenter uses to push a blurred frame and a websocket timeout.
 */
package com.calvonex.sens8CN.monitor;

import android.graphics.Bitmap;

import com.calvonex.sens8CN.base.BaseMvpView;

public interface MonitorView extends BaseMvpView {

    /**
     * 刷新马赛克图片
     *
     * @param smallBit 模糊处理后的图片
     */
    void RefreshMosicaImg(Bitmap smallBit);

    void CameraCloseWebSocketTimeOut();
}

/*
 * Receives each bitmap that LivePresenter has blurred, for display.
 */
package com.calvonex.sens8CN.device.devicetutk;

import android.graphics.Bitmap;

import com.calvonex.sens8CN.base.BaseMvpView;

public interface LiveView extends BaseMvpView {

    void RefreshMosicaImg(Bitmap bit);

}

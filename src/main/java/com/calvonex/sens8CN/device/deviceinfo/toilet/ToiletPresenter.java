/*
 * Presenter returned by ToiletActivity; it adds nothing to BaseRxPresenter.
 */
package com.calvonex.sens8CN.device.deviceinfo.toilet;

import com.calvonex.sens8CN.base.BaseRxPresenter;

public class ToiletPresenter extends BaseRxPresenter<ToiletView> {

}

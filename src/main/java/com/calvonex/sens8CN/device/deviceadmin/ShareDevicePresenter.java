/*
 * Presenter for ShareDeviceFragment; declares nothing beyond BaseRxPresenter typed to
 * ShareDeviceView.
 */
package com.calvonex.sens8CN.device.deviceadmin;

import com.calvonex.sens8CN.base.BaseRxPresenter;

public class ShareDevicePresenter extends BaseRxPresenter<ShareDeviceView> {
}

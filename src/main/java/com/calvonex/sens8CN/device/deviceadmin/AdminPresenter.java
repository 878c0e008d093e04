/*
 * Presenter for AdminActivity; declares nothing beyond BaseRxPresenter typed to AdminView.
 */
package com.calvonex.sens8CN.device.deviceadmin;

import com.calvonex.sens8CN.base.BaseRxPresenter;

public class AdminPresenter extends BaseRxPresenter<AdminView> {
}

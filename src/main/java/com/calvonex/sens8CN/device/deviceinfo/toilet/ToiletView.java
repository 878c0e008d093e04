/*
 * Marker view interface for a toilet screen; it adds nothing to BaseMvpView.
 */
package com.calvonex.sens8CN.device.deviceinfo.toilet;

import com.calvonex.sens8CN.base.BaseMvpView;

public interface ToiletView extends BaseMvpView {
}

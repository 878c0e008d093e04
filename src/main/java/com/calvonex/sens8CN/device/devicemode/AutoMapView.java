/*
 * Empty MVP view contract joining AutoMapPresenter and the map activity.
 */
package com.calvonex.sens8CN.device.devicemode;

import com.calvonex.sens8CN.base.BaseMvpView;

public interface AutoMapView extends BaseMvpView {
}

/*
 * Callbacks the presenter uses to push an address, a coordinate or an upload result to the screen.
 */
package com.calvonex.sens8CN.device;

import com.google.android.gms.maps.model.LatLng;
import com.calvonex.sens8CN.base.BaseMvpView;

public interface AddDeviceMapView extends BaseMvpView {
    void RefreshLatlon(LatLng location);
    void RefreshAddress(String address);
    void UpdateLocationSuccess();
    void UpdateLocationFailed();
}

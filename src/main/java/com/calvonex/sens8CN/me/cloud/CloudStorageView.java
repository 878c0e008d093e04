/*
 * View contract for CloudStorageActivity. The presenter calls getDeviceList with the loaded status
 * list and a flag saying whether to show it in a dialog.
 */
package com.calvonex.sens8CN.me.cloud;

import com.calvonex.sens8CN.base.BaseMvpView;
import com.calvonex.sens8CN.entity.LinkDeviceStatusEntity;

import java.util.List;

public interface CloudStorageView extends BaseMvpView{
    public void getDeviceList(List<LinkDeviceStatusEntity> deviceEntities, boolean showDialog);
}

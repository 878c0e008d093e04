package com.calvonex.sens8CN.me.cloud;

import com.calvonex.sens8CN.base.BaseMvpView;
import com.calvonex.sens8CN.entity.LinkDeviceEntity;

import java.util.List;

/**
 * What DropBoxPresenter tells the Dropbox screen: the devices that can be linked, and that the
 * 30 s wait for the token upload's answer ran out.
 */
public interface DropBoxView extends BaseMvpView {

    void getDeviceLinkable(List<LinkDeviceEntity> deviceEntities);

    void uploadTokenWebsocketOverTime();
}

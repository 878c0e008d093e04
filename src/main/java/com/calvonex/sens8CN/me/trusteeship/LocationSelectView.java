/*
 * Callback the presenter uses to push a zone list, flagged as location-based or name-based.
 */
package com.calvonex.sens8CN.me.trusteeship;

import com.calvonex.sens8CN.base.BaseMvpView;

import java.util.List;

public interface LocationSelectView extends BaseMvpView{
    void RefreshZoneList(List<ZoneInfoModel> zoneInfoModelList, boolean isLocation);
}

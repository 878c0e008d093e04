package com.calvonex.sens8CN.me.trusteeship;

import com.calvonex.sens8CN.ui.single_select.SingleSelectBaseModel;

/**
 * A community to choose for hosting (platform/v1/communities); the list shows its full name.
 */
public class TrusteeshipRoomModel extends SingleSelectBaseModel {
    private int id;
    private String fullName;

    public int getId() {
        return id;
    }

    @Override
    public String getSelectName() {
        return fullName;
    }
}

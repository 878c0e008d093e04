/*
 * Callback a family-list screen implements to receive freshly loaded families.
 */
package com.calvonex.sens8CN.family;

import com.calvonex.sens8CN.base.BaseMvpView;

import java.util.List;

public interface FamilyListView extends BaseMvpView {
    void refreshFamilyList(List<FamilyListModel> models);
}

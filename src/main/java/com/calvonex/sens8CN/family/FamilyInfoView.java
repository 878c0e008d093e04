/*
 * Callbacks FamilyInfoPresenter uses to give the screen member lists, the trusteeship record and
 * the outcome of leaving a family.
 */
package com.calvonex.sens8CN.family;

import com.calvonex.sens8CN.base.BaseMvpView;
import com.calvonex.sens8CN.me.trusteeship.TrusteeshipInfoModel;

import java.util.List;

public interface FamilyInfoView extends BaseMvpView {
    void getFamilyMembers(List<FamilyMemberModel> list);
    void getFamilyTrusteeship(TrusteeshipInfoModel model);

    void exitHomeSuccess();

    void exitHomeError(String msg);
}

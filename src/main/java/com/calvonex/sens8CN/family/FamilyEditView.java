/*
 * Callbacks through which FamilyEditPresenter reports member, trusteeship, save, delete and
 * share-link results to the family-edit screen. getMembersValue is called before the add entry is
 * appended, and getFamilyMembers after. A null ShareUrlModel signals failure.
 */
package com.calvonex.sens8CN.family;

import com.calvonex.sens8CN.base.BaseMvpView;
import com.calvonex.sens8CN.me.ShareUrlModel;
import com.calvonex.sens8CN.me.trusteeship.TrusteeshipInfoModel;

import java.util.List;

public interface FamilyEditView extends BaseMvpView {
    void getFamilyMembers(List<FamilyMemberModel> familyMemberModels);
    void getFamilyMembersError(String error);
    void getMembersValue(List<FamilyMemberModel> familyMemberModels);
    void getFamilyTrusteeship(TrusteeshipInfoModel trusteeshipInfoModel);
    void putFamilyModifySuccess(FamilyEdtResponseModel familyEdtResponseModel);
    void addFamilyModifySuccess(FamilyEdtResponseModel familyEdtResponseModel);
    void addFamilyModifyError(String error);

    void deleteFamilySuccess();
    void getShareModel(ShareUrlModel shareUrlModel);
}

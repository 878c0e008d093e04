/*
 * Callbacks the member-management screen receives: the share-link result, where null means the
 * link could not be obtained, and the outcome of a member deletion.
 */
package com.calvonex.sens8CN.family;

import android.support.annotation.Nullable;

import com.calvonex.sens8CN.base.BaseMvpView;
import com.calvonex.sens8CN.me.ShareUrlModel;

public interface FamilyMemberEditView extends BaseMvpView {
    void getShareModel(@Nullable ShareUrlModel urlModel);
    void deleteMemberSuccess();
    void deleteMemberError(String msg);
}

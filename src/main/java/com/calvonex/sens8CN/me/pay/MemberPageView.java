/*
 * Callbacks through which the member page presenter delivers the package list and a created pay
 * order.
 */
package com.calvonex.sens8CN.me.pay;

import com.calvonex.sens8CN.base.BaseMvpView;
import com.calvonex.sens8CN.http.model.PackageMemberModel;

import java.util.List;

public interface MemberPageView extends BaseMvpView {
    void getPackageMember(List<PackageMemberModel> packageMemberModel);
    void GetPayOrder(PayOrderModel payOrderModel);
}

/*
 * View contract for the account screen; it adds no methods.
 */
package com.calvonex.sens8CN.account.profile;

import com.calvonex.sens8CN.base.BaseMvpView;

public interface AccountView extends BaseMvpView {
}

package com.calvonex.sens8CN.account.profile.homeaddress;

import com.calvonex.sens8CN.base.BaseMvpView;

/**
 * Callbacks through which HomeAddressPresenter reports the outcome of an address save.
 */
public interface HomeAddressView extends BaseMvpView {
    void saveSuccess();

    void saveError(String msg);
}

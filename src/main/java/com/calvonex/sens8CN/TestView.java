/*
 * View contract for TestPresenter, adding a logout callback to BaseMvpView.
 */
package com.calvonex.sens8CN;

import com.calvonex.sens8CN.base.BaseMvpView;

public interface TestView extends BaseMvpView {
    public void onUserLogout();
}

/*
 * Contract through which the presenter delivers the newest-version result.
 */
package com.calvonex.sens8CN;

import com.calvonex.sens8CN.base.BaseMvpView;
import com.calvonex.sens8CN.model.UpgradeModel;

public interface SolutionView extends BaseMvpView {

    void needUpgradeVersion(UpgradeModel model);
}

/*
 * Callback the presenter uses to hand the screen a page of items, or null after a failure.
 */
package com.calvonex.sens8CN.home.badage;

import com.calvonex.sens8CN.base.BaseMvpView;
import com.calvonex.sens8CN.model.BadageModel;

public interface BadageView extends BaseMvpView {

    void queryAds(BadageModel model, boolean isRefresh);
}

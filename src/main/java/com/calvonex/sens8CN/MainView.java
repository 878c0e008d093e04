/*
 * Marker view interface for MainActivity and MainPresenter; it adds nothing to BaseMvpView.
 */
package com.calvonex.sens8CN;

import com.calvonex.sens8CN.base.BaseMvpView;

public interface MainView extends BaseMvpView {
}

/*
 * View contract for the selection screen that adds nothing to BaseMvpView.
 */
package com.calvonex.sens8CN.me.cloud;

import com.calvonex.sens8CN.base.BaseMvpView;

public interface CloudStorageSelectView extends BaseMvpView {
}

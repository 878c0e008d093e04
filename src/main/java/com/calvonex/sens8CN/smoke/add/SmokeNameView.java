/*
 * Callbacks SmokeNamePresenter uses to report bind success with the new device id, bind failure,
 * and rename success.
 */
package com.calvonex.sens8CN.smoke.add;

import com.calvonex.sens8CN.base.BaseMvpView;

public interface SmokeNameView  extends BaseMvpView {
    void bindSuccess(int id);
    void bindError(String msg);
    void renameSuccess();
}

/*
 * Declares the callbacks a view receives for device registration, matching and renaming outcomes;
 * bindSuccess carries the registered device id.
 */
package com.calvonex.sens8CN.smartlink.add;

import com.calvonex.sens8CN.base.BaseMvpView;

public interface MatchView extends BaseMvpView {

    /**
     * 注册设备成功
     */
    void bindSuccess(int deviceId);

    /**
     * 注册设备失败
     */
    void bindError();

    void matchSuccess();

    void renameSuccess();

    void matchFail();
}

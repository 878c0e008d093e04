/*
 * Playback view contract; adds no callbacks beyond those of BaseMvpView.
 */
package com.calvonex.sens8CN.device.devicetutk;

import com.calvonex.sens8CN.base.BaseMvpView;

public interface PlaybackView extends BaseMvpView {
}

/*
 * Callback contract the presenter uses to hand weekly data to the fragment.
 */
package com.calvonex.sens8CN.device.deviceinfo.toilet;

import com.calvonex.sens8CN.base.BaseMvpView;
import com.calvonex.sens8CN.http.model.SleepModel;

public interface ToiletWeekView extends BaseMvpView {
    void onToiletWeekLoad(SleepModel toiletModel);
}

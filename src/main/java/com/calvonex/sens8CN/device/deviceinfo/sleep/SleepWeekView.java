/*
 * Callback through which the presenter hands loaded weekly sleep data to the screen.
 */
package com.calvonex.sens8CN.device.deviceinfo.sleep;

import com.calvonex.sens8CN.base.BaseMvpView;
import com.calvonex.sens8CN.http.model.SleepModel;

public interface SleepWeekView extends BaseMvpView{
    void onSleepWeekLoad(SleepModel sleepModel);
}

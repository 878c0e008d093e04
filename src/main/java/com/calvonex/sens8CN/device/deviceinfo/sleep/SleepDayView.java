/*
 * Callback the day presenter uses to deliver a loaded `SleepModel`.
 */
package com.calvonex.sens8CN.device.deviceinfo.sleep;

import com.calvonex.sens8CN.base.BaseMvpView;
import com.calvonex.sens8CN.http.model.SleepModel;

public interface SleepDayView extends BaseMvpView{
    void onSleepDayLoad(SleepModel model);
}

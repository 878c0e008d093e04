/*
 * Callback through which ToiletDayPresenter hands a loaded SleepModel to the day page.
 */
package com.calvonex.sens8CN.device.deviceinfo.toilet;

import com.calvonex.sens8CN.base.BaseMvpView;
import com.calvonex.sens8CN.http.model.SleepModel;

public interface ToiletDayView extends BaseMvpView {

    void onToiletDayLoad(SleepModel sleepModel);
}

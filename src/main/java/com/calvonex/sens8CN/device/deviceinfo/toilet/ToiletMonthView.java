/*
 * Callback through which ToiletMonthPresenter hands a loaded SleepModel to the month page.
 */
package com.calvonex.sens8CN.device.deviceinfo.toilet;

import com.calvonex.sens8CN.base.BaseMvpView;
import com.calvonex.sens8CN.http.model.SleepModel;

public interface ToiletMonthView extends BaseMvpView{

    void onToiletMonthLoad(SleepModel sleepModel);
}

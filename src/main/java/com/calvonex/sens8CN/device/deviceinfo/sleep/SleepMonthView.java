/*
 * Callback the presenter uses to hand the loaded month's sleep data to its view.
 */
package com.calvonex.sens8CN.device.deviceinfo.sleep;

import com.calvonex.sens8CN.base.BaseMvpView;
import com.calvonex.sens8CN.http.model.SleepModel;

public interface SleepMonthView extends BaseMvpView {
   void onSleepMonthLoad(SleepModel response);
}

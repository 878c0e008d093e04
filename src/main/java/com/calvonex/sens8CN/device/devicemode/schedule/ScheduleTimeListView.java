/*
 * Callbacks through which the schedule list presenter delivers schedules, a save timeout and a
 * save failure.
 */
package com.calvonex.sens8CN.device.devicemode.schedule;

import com.calvonex.sens8CN.base.BaseMvpView;

import java.util.List;

public interface ScheduleTimeListView extends BaseMvpView {
    void setData(List<ScheduleModel> scheduleModels,boolean islist);
    void SendScheduleTimeout();
    void SaveError();
}

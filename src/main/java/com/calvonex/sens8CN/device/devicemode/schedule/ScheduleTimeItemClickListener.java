/*
 * Callbacks a schedule row fires for delete, tap and switch, with position.
 */
package com.calvonex.sens8CN.device.devicemode.schedule;

public interface ScheduleTimeItemClickListener{
    void DeleteClick(int position);
    void ContentClick(int position);
    void ScheduleSwitch(int position,boolean on);
}

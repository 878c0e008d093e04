/*
 * Holds one weekday item for the schedule screens: its label, whether it is selected, and whether
 * it can be changed.
 */
package com.calvonex.sens8CN.device.devicemode.schedule;

public class WeekModel {

    private String showText;
    private boolean isSelect;
    private boolean isAble;
    /**
     * ScheduleTimeSettingActivity sets this to the day index "0" to "6" and joins selected keys
     * into the repeat string.
     */
    private String key;

    public String getShowText() {
        return showText;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isAble() {
        return isAble;
    }

    public void setAble(boolean able) {
        isAble = able;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}

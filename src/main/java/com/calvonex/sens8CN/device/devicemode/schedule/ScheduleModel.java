/*
 * Serializable schedule plan holding ids, a name, a repeat string, an update time and a list of
 * IntervalsBean time intervals. Besides plain accessors, it builds independent copies:
 * deepCopyExact creates a new model and a new IntervalsBean for each kept interval, copying fields
 * one by one, and can leave out intervals that match a given bean's id. deepCopy is the same copy
 * with nothing left out.
 */
package com.calvonex.sens8CN.device.devicemode.schedule;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 时间表计划实体
 */

public class ScheduleModel implements Serializable {
    long id;
    long deviceId;
    String planName;
    String repeats;
    long updateTime;
    List<IntervalsBean> intervals;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getRepeats() {
        return repeats;
    }

    public void setRepeats(String repeats) {
        this.repeats = repeats;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public List<IntervalsBean> getIntervals() {
        return intervals;
    }

    public void setIntervals(List<IntervalsBean> intervals) {
        this.intervals = intervals;
    }

    @Override
    public String toString() {
        return "ScheduleModel{" +
                "id=" + id +
                ", deviceId=" + deviceId +
                ", planName='" + planName + '\'' +
                ", repeats='" + repeats + '\'' +
                ", updateTime=" + updateTime +
                ", intervals=" + intervals +
                '}';
    }

    // 深拷贝对象
    public ScheduleModel deepCopy() {
        // Passing null disables the skip test, so every interval is copied.
        return deepCopyExact(null);
    }

    /**
     * intervals must be non-null, since the loop iterates it directly. The scalar fields are
     * copied as values, and the strings are shared references. If the intervals have ids 1, 2 and
     * 3 and bean has id 2, the copy holds new beans for 1 and 3 only.
     */
    public ScheduleModel deepCopyExact(IntervalsBean bean) {
        ScheduleModel model = new ScheduleModel();
        model.setRepeats(repeats);
        model.setDeviceId(deviceId);
        model.setPlanName(planName);
        model.setId(id);
        model.setUpdateTime(updateTime);
        List<IntervalsBean> intervalsBeanList = new ArrayList<>();
        for (IntervalsBean intervalsBean : intervals) {
            // Matching is by getId() alone, so every interval sharing the bean's id is dropped,
            // not just the first.
            if (bean != null && intervalsBean.getId() == bean.getId()) {
                continue;
            }
            // A fresh bean per interval means edits to the copy's intervals do not reach the
            // original's interval objects.
            IntervalsBean newIntervalsBean = new IntervalsBean();
            newIntervalsBean.setEnd(intervalsBean.getEnd());
            newIntervalsBean.setId(intervalsBean.getId());
            newIntervalsBean.setStart(intervalsBean.getStart());
            newIntervalsBean.setRepeats(intervalsBean.getRepeats());
            newIntervalsBean.setSafePlanId(intervalsBean.getSafePlanId());
            intervalsBeanList.add(newIntervalsBean);
        }
        model.setIntervals(intervalsBeanList);
        return model;
    }
}

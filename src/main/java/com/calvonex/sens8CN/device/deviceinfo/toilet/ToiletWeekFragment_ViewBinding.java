/*
 * Connects ToiletWeekFragment's layout views to its fields and clears them again, following
 * ButterKnife's Unbinder contract.
 */
package com.calvonex.sens8CN.device.deviceinfo.toilet;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.calvonex.sens8CN.R;

public class ToiletWeekFragment_ViewBinding implements Unbinder {
    private ToiletWeekFragment target;

    /**
     * Looks up each view by id under source; findRequiredViewAsType throws if a view is missing or
     * has a different type.
     */
    public ToiletWeekFragment_ViewBinding(ToiletWeekFragment target, View source) {
        this.target = target;

        target.mChart = Utils.findRequiredViewAsType(source, R.id.toilet_week_chart, "field 'mChart'", LineChart.class);
        target.toiletTimesTV = Utils.findRequiredViewAsType(source, R.id.toilet_times, "field 'toiletTimesTV'", TextView.class);
        target.dateTV = Utils.findRequiredViewAsType(source, R.id.today_time, "field 'dateTV'", TextView.class);
        target.tipsTV = Utils.findRequiredViewAsType(source, R.id.toilet_tips, "field 'tipsTV'", TextView.class);
        target.unitTimes = Utils.findRequiredViewAsType(source, R.id.toilet_unit, "field 'unitTimes'", TextView.class);
    }

    @Override
    public void unbind() {
        ToiletWeekFragment target = this.target;
        // unbind works once: it clears target first, so a second call throws instead of nulling
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mChart = null;
        target.toiletTimesTV = null;
        target.dateTV = null;
        target.tipsTV = null;
        target.unitTimes = null;
    }
}

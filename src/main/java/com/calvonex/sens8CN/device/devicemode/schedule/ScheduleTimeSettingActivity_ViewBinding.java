/*
 * Binds ScheduleTimeSettingActivity's ring slider, time texts, enable switch, day grid and four
 * key icons to its fields by view id. No click listeners are set here; the activity attaches its
 * own. unbind nulls every field and may run only once.
 */
package com.calvonex.sens8CN.device.devicemode.schedule;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.ui.view.Ring_Slide2;
import com.suke.widget.SwitchButton;

public class ScheduleTimeSettingActivity_ViewBinding implements Unbinder {
    private ScheduleTimeSettingActivity target;

    public ScheduleTimeSettingActivity_ViewBinding(ScheduleTimeSettingActivity target) {
        // The decor view is the root for lookups, so the activity's layout must be set before this
        // constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    public ScheduleTimeSettingActivity_ViewBinding(ScheduleTimeSettingActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not of the requested class; the
        // string names the field in that message.
        target.ringSlide2 = Utils.findRequiredViewAsType(source, R.id.ring_Slide2, "field 'ringSlide2'", Ring_Slide2.class);
        target.start_time = Utils.findRequiredViewAsType(source, R.id.start_time_txt, "field 'start_time'", TextView.class);
        target.end_time = Utils.findRequiredViewAsType(source, R.id.end_time_text, "field 'end_time'", TextView.class);
        target.switchButton = Utils.findRequiredViewAsType(source, R.id.schedule_able_switchBtn, "field 'switchButton'", SwitchButton.class);
        target.week_gridview = Utils.findRequiredViewAsType(source, R.id.week_gridview, "field 'week_gridview'", GridView.class);
        target.switchKeyImg = Utils.findRequiredViewAsType(source, R.id.schedule_set_able_img, "field 'switchKeyImg'", ImageView.class);
        target.startTimeKeyImg = Utils.findRequiredViewAsType(source, R.id.schedule_set_start_img, "field 'startTimeKeyImg'", ImageView.class);
        target.endTimeKeyImg = Utils.findRequiredViewAsType(source, R.id.schedule_set_end_img, "field 'endTimeKeyImg'", ImageView.class);
        target.repeatKeyImg = Utils.findRequiredViewAsType(source, R.id.schedule_repeat_img, "field 'repeatKeyImg'", ImageView.class);
    }

    @Override
    public void unbind() {
        ScheduleTimeSettingActivity target = this.target;
        // target doubles as the bound flag: null means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ringSlide2 = null;
        target.start_time = null;
        target.end_time = null;
        target.switchButton = null;
        target.week_gridview = null;
        target.switchKeyImg = null;
        target.startTimeKeyImg = null;
        target.endTimeKeyImg = null;
        target.repeatKeyImg = null;
    }
}

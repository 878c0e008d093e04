/*
 * Binds the views of ScheduleTimeNewSettingActivity's layout to its fields and wires their clicks
 * to its handlers. The constructor looks up each required view by id under a root view, casts it
 * to the field's type and stores it on the target. For the three item layouts and the save button
 * it also keeps the view here and sets a debouncing click listener that calls the matching
 * activity method. unbind may run only once; it nulls the activity's fields and removes the four
 * listeners.
 */
package com.calvonex.sens8CN.device.devicemode.schedule;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemSwitchValueLayout;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemTextValueLayout;

public class ScheduleTimeNewSettingActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; unbind sets it to null, which is how a second unbind call is detected.
     */
    private ScheduleTimeNewSettingActivity target;

    /**
     * Views that carry click listeners, kept so unbind can detach them; the other bound views get
     * no listener and need no reference here.
     */
    private View startLayoutView;
    private View endLayoutView;
    private View weekLayoutView;
    private View sureBtnView;

    public ScheduleTimeNewSettingActivity_ViewBinding(ScheduleTimeNewSettingActivity target) {
        // Uses the window's decor view as the lookup root, so the layout must already be set on
        // the activity before this runs.
        this(target, target.getWindow().getDecorView());
    }

    public ScheduleTimeNewSettingActivity_ViewBinding(final ScheduleTimeNewSettingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing under source; the description string names
        // the field and method for that error message.
        view = Utils.findRequiredView(source, R.id.schedule_start_layout, "field 'scheduleStartLayout' and method 'ShowStartPop'");
        target.scheduleStartLayout = Utils.castView(view, R.id.schedule_start_layout, "field 'scheduleStartLayout'", DeviceSetItemTextValueLayout.class);
        startLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ShowStartPop();
            }
        });
        view = Utils.findRequiredView(source, R.id.schedule_end_layout, "field 'scheduleEndLayout' and method 'ShowEndPop'");
        target.scheduleEndLayout = Utils.castView(view, R.id.schedule_end_layout, "field 'scheduleEndLayout'", DeviceSetItemTextValueLayout.class);
        endLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ShowEndPop();
            }
        });
        view = Utils.findRequiredView(source, R.id.schedule_week_layout, "field 'scheduleWeekLayout' and method 'ShowWeekPop'");
        target.scheduleWeekLayout = Utils.castView(view, R.id.schedule_week_layout, "field 'scheduleWeekLayout'", DeviceSetItemTextValueLayout.class);
        weekLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ShowWeekPop();
            }
        });
        // The switch layout and the duration text are bound without a click handler, so no
        // reference to them is kept here.
        target.scheduleAbleLayout = Utils.findRequiredViewAsType(source, R.id.schedule_able_layout, "field 'scheduleAbleLayout'", DeviceSetItemSwitchValueLayout.class);
        view = Utils.findRequiredView(source, R.id.schedule_sure_btn, "field 'saveBtn' and method 'SaveItem'");
        target.saveBtn = Utils.castView(view, R.id.schedule_sure_btn, "field 'saveBtn'", Button.class);
        sureBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.SaveItem();
            }
        });
        target.scheduleDurationTxt = Utils.findRequiredViewAsType(source, R.id.schedule_duration_text, "field 'scheduleDurationTxt'", TextView.class);
    }

    @Override
    public void unbind() {
        ScheduleTimeNewSettingActivity target = this.target;
        // A second call fails at once instead of touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.scheduleStartLayout = null;
        target.scheduleEndLayout = null;
        target.scheduleWeekLayout = null;
        target.scheduleAbleLayout = null;
        target.saveBtn = null;
        target.scheduleDurationTxt = null;

        // Clearing each listener drops the view's hold on the anonymous class, which references
        // the activity.
        startLayoutView.setOnClickListener(null);
        startLayoutView = null;
        endLayoutView.setOnClickListener(null);
        endLayoutView = null;
        weekLayoutView.setOnClickListener(null);
        weekLayoutView = null;
        sureBtnView.setOnClickListener(null);
        sureBtnView = null;
    }
}

/*
 * Connects the five duration option views of MemberDurationActivity to its fields and click
 * handlers. The one-argument constructor binds against the window's decor view. The two-argument
 * constructor looks up each id, failing if the view is missing or of the wrong type, stores it on
 * the activity, keeps its own reference, and attaches a debouncing listener that calls the
 * matching Select method. unbind clears the activity's fields, detaches every listener, and may be
 * called only once.
 */
package com.calvonex.sens8CN.device.duolin;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemImageValueLayout;

public class MemberDurationActivity_ViewBinding implements Unbinder {
    private MemberDurationActivity target;

    /**
     * The binding keeps its own view references so unbind can still detach the listeners after the
     * activity's fields are set to null.
     */
    private View duration3MonthView;
    private View duration6MonthView;
    private View duration12MonthView;
    private View duration1200MonthView;
    private View duration0MonthView;

    public MemberDurationActivity_ViewBinding(MemberDurationActivity target) {
        // Looks the views up in the whole window, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    public MemberDurationActivity_ViewBinding(final MemberDurationActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.duration_3_month, "field 'duration3MonthLayout' and method 'Select3Month'");
        target.duration3MonthLayout = Utils.castView(view, R.id.duration_3_month, "field 'duration3MonthLayout'", DeviceSetItemImageValueLayout.class);
        duration3MonthView = view;
        // A debouncing listener ignores further clicks on any debouncing listener until the main
        // looper re-enables it, so a quick double tap calls Select3Month once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Select3Month();
            }
        });
        view = Utils.findRequiredView(source, R.id.duration_6_month, "field 'duration6MonthLayout' and method 'Select6Month'");
        target.duration6MonthLayout = Utils.castView(view, R.id.duration_6_month, "field 'duration6MonthLayout'", DeviceSetItemImageValueLayout.class);
        duration6MonthView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Select6Month();
            }
        });
        view = Utils.findRequiredView(source, R.id.duration_12_month, "field 'duration12MonthLayout' and method 'SelectOneYear'");
        target.duration12MonthLayout = Utils.castView(view, R.id.duration_12_month, "field 'duration12MonthLayout'", DeviceSetItemImageValueLayout.class);
        duration12MonthView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.SelectOneYear();
            }
        });
        // The forever row calls SelectForever, and the duration0 row below calls SelectKnow; the
        // method names do not follow the ids.
        view = Utils.findRequiredView(source, R.id.duration_1200_month, "field 'duration1200MonthLayout' and method 'SelectForever'");
        target.duration1200MonthLayout = Utils.castView(view, R.id.duration_1200_month, "field 'duration1200MonthLayout'", DeviceSetItemImageValueLayout.class);
        duration1200MonthView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.SelectForever();
            }
        });
        view = Utils.findRequiredView(source, R.id.duration_0_month, "field 'duration0MonthLayout' and method 'SelectKnow'");
        target.duration0MonthLayout = Utils.castView(view, R.id.duration_0_month, "field 'duration0MonthLayout'", DeviceSetItemImageValueLayout.class);
        duration0MonthView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.SelectKnow();
            }
        });
    }

    @Override
    public void unbind() {
        MemberDurationActivity target = this.target;
        // A second unbind throws, because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.duration3MonthLayout = null;
        target.duration6MonthLayout = null;
        target.duration12MonthLayout = null;
        target.duration1200MonthLayout = null;
        target.duration0MonthLayout = null;

        // Each listener is cleared before its view reference is dropped, so the views no longer
        // reach the activity through their callbacks.
        duration3MonthView.setOnClickListener(null);
        duration3MonthView = null;
        duration6MonthView.setOnClickListener(null);
        duration6MonthView = null;
        duration12MonthView.setOnClickListener(null);
        duration12MonthView = null;
        duration1200MonthView.setOnClickListener(null);
        duration1200MonthView = null;
        duration0MonthView.setOnClickListener(null);
        duration0MonthView = null;
    }
}

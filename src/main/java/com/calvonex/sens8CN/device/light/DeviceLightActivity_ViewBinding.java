/*
 * Connects DeviceLightActivity to its layout: it finds the five required views, stores them in the
 * activity's fields, and sends clicks on the three mode rows to ModeLayoutClick. It also keeps the
 * three row views so that unbind can remove their listeners and clear every field it set. Each
 * click goes through DebouncingOnClickListener, which drops repeat clicks that arrive too close
 * together.
 */
package com.calvonex.sens8CN.device.light;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemSwitchValueLayout;

/**
 * Describe: 灯光设置页面的绑定
 */

public class DeviceLightActivity_ViewBinding implements Unbinder {

    private DeviceLightActivity target;

    private View mode1View;
    private View mode2View;
    private View modeOnView;

    public DeviceLightActivity_ViewBinding(DeviceLightActivity target) {
        // With no source view given, the window's decor view is used as the root for all lookups.
        this(target, target.getWindow().getDecorView());
    }

    public DeviceLightActivity_ViewBinding(final DeviceLightActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or has the wrong type; the quoted
        // text names the field in that error.
        target.turnoffGridView = Utils.findRequiredViewAsType(source, R.id.light_turnoff_gridview, "field 'turnoffGridView'", GridView.class);
        target.switchValueLayout = Utils.findRequiredViewAsType(source, R.id.light_switch_layout, "field 'switchValueLayout'", DeviceSetItemSwitchValueLayout.class);
        target.lightModeLayout = Utils.findRequiredViewAsType(source, R.id.light_mode_layout, "field 'lightModeLayout'", LinearLayout.class);
        target.intensitySeekBar = Utils.findRequiredViewAsType(source, R.id.light_intensity_seekbar, "field 'intensitySeekBar'", SeekBar.class);
        target.lightTurnOffTxt = Utils.findRequiredViewAsType(source, R.id.light_tun_off, "field 'lightTurnOffTxt'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.light_mode1, "method 'ModeLayoutClick'");
        mode1View = view;
        // All three mode rows share one handler, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ModeLayoutClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.light_mode2, "method 'ModeLayoutClick'");
        mode2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ModeLayoutClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.light_mode_on, "method 'ModeLayoutClick'");
        modeOnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ModeLayoutClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DeviceLightActivity activity = target;
        if (activity == null) {
            // A second unbind throws, because target was set to null on the first call.
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        activity.turnoffGridView = null;
        activity.switchValueLayout = null;
        activity.lightModeLayout = null;
        activity.intensitySeekBar = null;
        activity.lightTurnOffTxt = null;

        // The listeners are removed before the view references are dropped, so no click can reach
        // the released activity.
        mode1View.setOnClickListener(null);
        mode1View = null;
        mode2View.setOnClickListener(null);
        mode2View = null;
        modeOnView.setOnClickListener(null);
        modeOnView = null;
    }
}

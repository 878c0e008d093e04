/*
 * Connects GuestSettingActivity's switch-layout field and the remove row's click handler to views
 * found under a root view, and clears both in unbind. The one-argument constructor uses the
 * activity window's decor view as that root. Clicks on the remove row go through a debouncing
 * listener to RemoveGuest.
 */
package com.calvonex.sens8CN.device.devicesetting.guest;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemSwitchValueLayout;

public class GuestSettingActivity_ViewBinding implements Unbinder {

    private GuestSettingActivity target;
    private View removeLayoutView;

    public GuestSettingActivity_ViewBinding(GuestSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public GuestSettingActivity_ViewBinding(final GuestSettingActivity target, View source)
    {
        this.target = target;

        // A missing view throws at once; the quoted text names the field in that error.
        target.armd_disarmdSwitchLayout = Utils.findRequiredViewAsType(source, R.id.armed_disarmed_switch_layout, "field 'armd_disarmdSwitchLayout'", DeviceSetItemSwitchValueLayout.class);

        View view = Utils.findRequiredView(source, R.id.remove_layout, "method 'RemoveGuest'");
        removeLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.RemoveGuest();
            }
        });
    }

    @Override
    public void unbind() {
        GuestSettingActivity target = this.target;
        // unbind works once; a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.armd_disarmdSwitchLayout = null;
        // The listener is removed so the view no longer holds a reference back to the activity.
        removeLayoutView.setOnClickListener(null);
        removeLayoutView = null;
    }
}

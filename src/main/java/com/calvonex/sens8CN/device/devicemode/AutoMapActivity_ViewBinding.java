/*
 * Binds and unbinds AutoMapActivity's three text views, following ButterKnife's Unbinder contract.
 */
package com.calvonex.sens8CN.device.devicemode;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;

public class AutoMapActivity_ViewBinding implements Unbinder {
    private AutoMapActivity target;

    public AutoMapActivity_ViewBinding(AutoMapActivity target) {
        // Uses the window's decor view as the search root for the activity's views.
        this(target, target.getWindow().getDecorView());
    }

    public AutoMapActivity_ViewBinding(AutoMapActivity target, View source) {
        this.target = target;

        // Each lookup throws if the view is missing or has a different type.
        target.mapDistanceTV = Utils.findRequiredViewAsType(source, R.id.map_distance_tv, "field 'mapDistanceTV'", TextView.class);
        target.distanceIcon = Utils.findRequiredViewAsType(source, R.id.distance_icon, "field 'distanceIcon'", TextView.class);
        target.deviceName = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'deviceName'", TextView.class);
    }

    @Override
    public void unbind() {
        AutoMapActivity target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mapDistanceTV = null;
        target.distanceIcon = null;
        target.deviceName = null;
    }
}

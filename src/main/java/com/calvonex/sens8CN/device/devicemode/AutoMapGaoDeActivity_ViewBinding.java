/*
 * Looks up the three distance-panel TextViews by id and assigns them to the activity's fields, and
 * unbind clears them again.
 */
package com.calvonex.sens8CN.device.devicemode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;

public class AutoMapGaoDeActivity_ViewBinding implements Unbinder {
  private AutoMapGaoDeActivity target;

  @UiThread
  public AutoMapGaoDeActivity_ViewBinding(AutoMapGaoDeActivity target) {
    // Uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AutoMapGaoDeActivity_ViewBinding(AutoMapGaoDeActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not a TextView, using the quoted
    // field name in the message.
    target.mapDistanceTV = Utils.findRequiredViewAsType(source, R.id.map_distance_tv, "field 'mapDistanceTV'", TextView.class);
    target.distanceIcon = Utils.findRequiredViewAsType(source, R.id.distance_icon, "field 'distanceIcon'", TextView.class);
    target.deviceName = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'deviceName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoMapGaoDeActivity target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapDistanceTV = null;
    target.distanceIcon = null;
    target.deviceName = null;
  }
}

/*
 * Binds the activity's tags grid field to the view with id tags_gridview and sets it back to null
 * on unbind.
 */
package com.calvonex.sens8CN.me.tags;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;

public class DeviceTagsEdtActivity_ViewBinding implements Unbinder {
  private DeviceTagsEdtActivity target;

  @UiThread
  public DeviceTagsEdtActivity_ViewBinding(DeviceTagsEdtActivity target) {
    // With no view given, the window's decor view is used as the place to look up views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceTagsEdtActivity_ViewBinding(DeviceTagsEdtActivity target, View source) {
    this.target = target;

    // Butter Knife throws if the view is missing or not a GridView.
    target.tagsGridView = Utils.findRequiredViewAsType(source, R.id.tags_gridview, "field 'tagsGridView'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceTagsEdtActivity target = this.target;
    // A second unbind call throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagsGridView = null;
  }
}

/*
 * Finds FirstLaunchActivity's ViewPagerLayout and stores it in its field, and clears that field in
 * unbind.
 */
package com.calvonex.sens8CN.firstlaunch;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;

public class FirstLaunchActivity_ViewBinding implements Unbinder {
  private FirstLaunchActivity target;

  @UiThread
  public FirstLaunchActivity_ViewBinding(FirstLaunchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FirstLaunchActivity_ViewBinding(FirstLaunchActivity target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or it is not a ViewPagerLayout.
    target.viewPagerLayout = Utils.findRequiredViewAsType(source, R.id.first_launch_viewpage, "field 'viewPagerLayout'", ViewPagerLayout.class);
  }

  @Override
  public void unbind() {
    FirstLaunchActivity target = this.target;
    // A second unbind fails here, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPagerLayout = null;
  }
}

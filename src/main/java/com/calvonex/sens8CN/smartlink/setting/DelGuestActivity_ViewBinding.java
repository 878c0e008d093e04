/*
 * Connects DelGuestActivity's remove_layout view to RemoveGuest and detaches it again on unbind.
 * The one-argument constructor binds against the activity's decor view. The click goes through
 * ButterKnife's DebouncingOnClickListener, which collapses rapid repeated taps.
 */
package com.calvonex.sens8CN.smartlink.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;

public class DelGuestActivity_ViewBinding implements Unbinder {
  private DelGuestActivity target;

  private View view2131297450;

  @UiThread
  public DelGuestActivity_ViewBinding(DelGuestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DelGuestActivity_ViewBinding(final DelGuestActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no remove_layout. The description string is used
    // in that error's message.
    view = Utils.findRequiredView(source, R.id.remove_layout, "method 'RemoveGuest'");
    view2131297450 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.RemoveGuest();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DelGuestActivity target = this.target;
    // unbind may run only once, and a second call throws. Clearing the listener and the stored
    // view lets the view drop its reference to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131297450.setOnClickListener(null);
    view2131297450 = null;
  }
}

/*
 * Binds MainActivity's view fields by finding each id under a root view and checking its type, and
 * unbinds by nulling them again. The target reference doubles as the bound flag: the first unbind
 * clears it, and a second unbind throws IllegalStateException.
 */
package com.calvonex.sens8CN;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.ui.view.HomeTabButton;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Binding from the decor view searches the whole window, so any id in the activity's content
    // layout is found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mHomeBtn = Utils.findRequiredViewAsType(source, R.id.home_tab, "field 'mHomeBtn'", HomeTabButton.class);
    target.mEventsBtn = Utils.findRequiredViewAsType(source, R.id.events_tab, "field 'mEventsBtn'", HomeTabButton.class);
    target.mMeTab = Utils.findRequiredViewAsType(source, R.id.me_tab, "field 'mMeTab'", HomeTabButton.class);
    target.mSecurityTab = Utils.findRequiredViewAsType(source, R.id.home_security, "field 'mSecurityTab'", HomeTabButton.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.container, "field 'mViewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHomeBtn = null;
    target.mEventsBtn = null;
    target.mMeTab = null;
    target.mSecurityTab = null;
    target.mViewPager = null;
    target.tabLayout = null;
  }
}

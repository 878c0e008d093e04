/*
 * Fills MyDeviceFragment's list and empty-view fields from the fragment's root view, throwing if
 * either id is absent, and clears them again on unbind.
 */
package com.calvonex.sens8CN.device.deviceadmin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.ui.view.MyListView;

public class MyDeviceFragment_ViewBinding implements Unbinder {
  private MyDeviceFragment target;

  @UiThread
  public MyDeviceFragment_ViewBinding(MyDeviceFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", MyListView.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDeviceFragment target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.mEmptyView = null;
  }
}

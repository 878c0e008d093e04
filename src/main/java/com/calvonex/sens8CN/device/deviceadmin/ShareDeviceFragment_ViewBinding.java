/*
 * Fills ShareDeviceFragment's list and empty-view fields from the fragment's root view, throwing
 * if either id is absent, and nulls them on unbind.
 */
package com.calvonex.sens8CN.device.deviceadmin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.ui.view.MyListView;

public class ShareDeviceFragment_ViewBinding implements Unbinder {
  private ShareDeviceFragment target;

  @UiThread
  public ShareDeviceFragment_ViewBinding(ShareDeviceFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", MyListView.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareDeviceFragment target = this.target;
    // A second unbind throws, since the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.mEmptyView = null;
  }
}

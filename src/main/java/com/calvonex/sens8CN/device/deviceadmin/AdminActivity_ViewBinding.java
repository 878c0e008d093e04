package com.calvonex.sens8CN.device.deviceadmin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;

/**
 * Connects AdminActivity's header labels and underline images to their views and wires the two
 * header layouts' clicks to shareClick and myClick; unbind undoes all of it. The clicked layouts
 * are kept in fields so unbind can detach their listeners.
 */
public class AdminActivity_ViewBinding implements Unbinder {
  private AdminActivity target;

  private View shareLayoutView;

  private View myLayoutView;

  @UiThread
  public AdminActivity_ViewBinding(AdminActivity target) {
    // Searches from the window's decor view, so this must run after the content view is set or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdminActivity_ViewBinding(final AdminActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing or, in the typed form, has another class.
    // The quoted text names the field or method in that error.
    target.myDeviceTV = Utils.findRequiredViewAsType(source, R.id.device_my, "field 'myDeviceTV'", TextView.class);
    target.shareDeviceTV = Utils.findRequiredViewAsType(source, R.id.device_share, "field 'shareDeviceTV'", TextView.class);
    target.myDeviceImg = Utils.findRequiredViewAsType(source, R.id.device_my_img, "field 'myDeviceImg'", ImageView.class);
    target.shareDeviceImg = Utils.findRequiredViewAsType(source, R.id.device_share_img, "field 'shareDeviceImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.device_share_layout, "method 'shareClick'");
    shareLayoutView = view;
    // DebouncingOnClickListener ignores further clicks until a re-enable it posts to the main
    // thread runs, so a fast double tap switches the page once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.shareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.device_my_layout, "method 'myClick'");
    myLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.myClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdminActivity target = this.target;
    // A second unbind throws; clearing target first marks this binding as used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myDeviceTV = null;
    target.shareDeviceTV = null;
    target.myDeviceImg = null;
    target.shareDeviceImg = null;

    shareLayoutView.setOnClickListener(null);
    shareLayoutView = null;
    myLayoutView.setOnClickListener(null);
    myLayoutView = null;
  }
}

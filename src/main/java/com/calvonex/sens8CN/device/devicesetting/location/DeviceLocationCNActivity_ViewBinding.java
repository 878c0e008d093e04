/*
 * Attaches DeviceLocationCNActivity's map view, address text, title text and continue button to
 * its fields. It sends taps on the title, the continue button and the back image to ShowMapInfo,
 * DoContinue and BackToLL. Each clickable view is kept in a field so unbind can remove its
 * listener. unbind clears the fields and listeners once; a second call throws
 * IllegalStateException.
 */
package com.calvonex.sens8CN.device.devicesetting.location;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps2d.MapView;
import com.calvonex.sens8CN.R;

public class DeviceLocationCNActivity_ViewBinding implements Unbinder {
  private DeviceLocationCNActivity target;

  private View view2131297105;

  private View view2131297103;

  private View view2131297102;

  public DeviceLocationCNActivity_ViewBinding(DeviceLocationCNActivity target) {
    // The window's decor view serves as the root, so every view id is looked up across the whole
    // window content.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceLocationCNActivity_ViewBinding(final DeviceLocationCNActivity target, View source) {
    this.target = target;

    View view;
    // The view must be an AMap 2D MapView, or the required lookup fails with an exception naming
    // the mapView field.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
    target.addressText = Utils.findRequiredViewAsType(source, R.id.map_address_text, "field 'addressText'", TextView.class);
    // The title view is both a bound field and a click target, so one lookup serves both and its
    // message names the field and the method.
    view = Utils.findRequiredView(source, R.id.map_info_title_text, "field 'titleText' and method 'ShowMapInfo'");
    target.titleText = Utils.castView(view, R.id.map_info_title_text, "field 'titleText'", TextView.class);
    // The view is stored so unbind can detach the ShowMapInfo listener.
    view2131297105 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ShowMapInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.map_continue_btn, "field 'confirmBtn' and method 'DoContinue'");
    target.confirmBtn = Utils.castView(view, R.id.map_continue_btn, "field 'confirmBtn'", Button.class);
    view2131297103 = view;
    // The debouncing listener drops rapid repeat taps, so one double tap cannot start two location
    // updates.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.DoContinue();
      }
    });
    view = Utils.findRequiredView(source, R.id.map_back_ll_img, "method 'BackToLL'");
    view2131297102 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.BackToLL();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceLocationCNActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes a repeat unbind fail at the guard above.
    this.target = null;

    // Nulling the activity's fields keeps it from using views after unbinding.
    target.mapView = null;
    target.addressText = null;
    target.titleText = null;
    target.confirmBtn = null;

    // Removing each listener drops the anonymous class's hold on the activity.
    view2131297105.setOnClickListener(null);
    view2131297105 = null;
    view2131297103.setOnClickListener(null);
    view2131297103 = null;
    view2131297102.setOnClickListener(null);
    view2131297102 = null;
  }
}

/*
 * Wires LocationConfirmActivity's map view and its two click targets to fields and methods, and
 * undoes that wiring in unbind.
 */
package com.calvonex.sens8CN.family;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps2d.MapView;
import com.calvonex.sens8CN.R;

public class LocationConfirmActivity_ViewBinding implements Unbinder {
  private LocationConfirmActivity target;

  /**
   * Kept so unbind can detach the info title's click listener.
   */
  private View view2131297105;

  private View view2131297103;

  @UiThread
  public LocationConfirmActivity_ViewBinding(LocationConfirmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocationConfirmActivity_ViewBinding(final LocationConfirmActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id or if the view is not a MapView, naming the
    // field in the message.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.location_confirm_map, "field 'mMapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.map_info_title_text, "method 'showInfoDialog'");
    view2131297105 = view;
    // The debouncing listener drops a click that lands right after another, so quick double taps
    // do not call showInfoDialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showInfoDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.map_continue_btn, "method 'confirmGeo'");
    view2131297103 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.confirmGeo();
      }
    });
  }

  @Override
  public void unbind() {
    LocationConfirmActivity target = this.target;
    // A second unbind fails here, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    view2131297105.setOnClickListener(null);
    view2131297105 = null;
    view2131297103.setOnClickListener(null);
    view2131297103 = null;
  }
}

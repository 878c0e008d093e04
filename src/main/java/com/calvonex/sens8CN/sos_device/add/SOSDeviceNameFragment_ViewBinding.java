/*
 * Binds the map, the continue button and the address text into the name fragment's fields. It
 * attaches debounced click listeners for continue, map info and back-to-location. Only the
 * constructor that takes an explicit root view exists, so the caller supplies the fragment's view.
 * unbind clears the fields and listeners and may run only once.
 */
package com.calvonex.sens8CN.sos_device.add;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps2d.MapView;
import com.calvonex.sens8CN.R;

public class SOSDeviceNameFragment_ViewBinding implements Unbinder {
  private SOSDeviceNameFragment target;

  private View mapContinueBtnView;

  private View mapInfoTitleTextView;

  private View mapBackLlImgView;

  public SOSDeviceNameFragment_ViewBinding(final SOSDeviceNameFragment target, View source) {
    this.target = target;

    View view;
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
    // The continue button is both a bound field and a click target, so it is looked up once and
    // then cast to Button.
    view = Utils.findRequiredView(source, R.id.map_continue_btn, "field 'confirmBtn' and method 'editName'");
    target.confirmBtn = Utils.castView(view, R.id.map_continue_btn, "field 'confirmBtn'", Button.class);
    mapContinueBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editName();
      }
    });
    target.addressText = Utils.findRequiredViewAsType(source, R.id.map_address_text, "field 'addressText'", TextView.class);
    // The map-info title and the back image are bound only for clicks and get no field on the
    // fragment.
    view = Utils.findRequiredView(source, R.id.map_info_title_text, "method 'ShowMapInfo'");
    mapInfoTitleTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ShowMapInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.map_back_ll_img, "method 'BackToLL'");
    mapBackLlImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.BackToLL();
      }
    });
  }

  @Override
  public void unbind() {
    SOSDeviceNameFragment target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
    target.confirmBtn = null;
    target.addressText = null;

    // Listeners are removed so the views no longer reference the fragment through the anonymous
    // listeners.
    mapContinueBtnView.setOnClickListener(null);
    mapContinueBtnView = null;
    mapInfoTitleTextView.setOnClickListener(null);
    mapInfoTitleTextView = null;
    mapBackLlImgView.setOnClickListener(null);
    mapBackLlImgView = null;
  }
}

/*
 * Connects the activity to its layout. It assigns the map and address views to the activity's
 * fields and wires four views to BackToLL, DoSkip, DoContinue and ShowMapInfo through debouncing
 * listeners. unbind clears those fields and listeners and may run only once per binding.
 */
package com.calvonex.sens8CN.device;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps2d.MapView;
import com.calvonex.sens8CN.R;

public class AddDeviceMapCNActivity_ViewBinding implements Unbinder {
  private AddDeviceMapCNActivity target;

  private View mapBackLlImg;
  private View mapSkipBtn;
  private View mapContinueBtn;
  private View mapInfoTitleText;

  public AddDeviceMapCNActivity_ViewBinding(AddDeviceMapCNActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AddDeviceMapCNActivity_ViewBinding(final AddDeviceMapCNActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and uses
    // the quoted text in its error message.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
    target.addressText = Utils.findRequiredViewAsType(source, R.id.map_address_text, "field 'addressText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.map_back_ll_img, "method 'BackToLL'");
    mapBackLlImg = view;
    // ButterKnife's debouncing listener ignores further clicks posted before the current one
    // finishes, so a double tap cannot open two dialogs or start two activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.BackToLL();
      }
    });
    view = Utils.findRequiredView(source, R.id.map_skip_btn, "method 'DoSkip'");
    mapSkipBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.DoSkip();
      }
    });
    view = Utils.findRequiredView(source, R.id.map_continue_btn, "method 'DoContinue'");
    mapContinueBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.DoContinue();
      }
    });
    view = Utils.findRequiredView(source, R.id.map_info_title_text, "method 'ShowMapInfo'");
    mapInfoTitleText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ShowMapInfo();
      }
    });
  }

  @Override
  public void unbind() {
    AddDeviceMapCNActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
    target.addressText = null;

    // Removing listeners stops the views from keeping the activity reachable through the anonymous
    // handlers.
    mapBackLlImg.setOnClickListener(null);
    mapBackLlImg = null;
    mapSkipBtn.setOnClickListener(null);
    mapSkipBtn = null;
    mapContinueBtn.setOnClickListener(null);
    mapContinueBtn = null;
    mapInfoTitleText.setOnClickListener(null);
    mapInfoTitleText = null;
  }
}

/*
 * Binds the activity's views by resource ID and wires the reset button to ResetWifiClick,
 * following ButterKnife's Unbinder contract. unbind clears every view reference and the click
 * listener so the views can be released with the activity.
 */
package com.calvonex.sens8CN.device.resetwifi;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemImageValueLayout;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemTextValueLayout;

public class DeviceWifiSetActivity_ViewBinding implements Unbinder {
  private DeviceWifiSetActivity target;

  /**
   * Kept so unbind can remove the listener from the button.
   */
  private View view7f0901e5;

  public DeviceWifiSetActivity_ViewBinding(DeviceWifiSetActivity target) {
    // Looks views up under the window's decor view, so the layout must already be inflated; a
    // required view whose ID is missing makes the lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceWifiSetActivity_ViewBinding(final DeviceWifiSetActivity target, View source) {
    this.target = target;

    View view;
    target.nameLayout = Utils.findRequiredViewAsType(source, R.id.wifi_name_layout, "field 'nameLayout'", DeviceSetItemTextValueLayout.class);
    target.macLayout = Utils.findRequiredViewAsType(source, R.id.wifi_mac_layout, "field 'macLayout'", DeviceSetItemTextValueLayout.class);
    target.ipLayout = Utils.findRequiredViewAsType(source, R.id.wifi_ip_layout, "field 'ipLayout'", DeviceSetItemTextValueLayout.class);
    target.wifiStatuLayout = Utils.findRequiredViewAsType(source, R.id.wifi_statu_layout, "field 'wifiStatuLayout'", DeviceSetItemImageValueLayout.class);
    target.ipText = Utils.findRequiredViewAsType(source, R.id.ip_text, "field 'ipText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.reset_wifi_btn, "method 'ResetWifiClick'");
    view7f0901e5 = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so one tap cannot start the reset flow twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ResetWifiClick();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceWifiSetActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameLayout = null;
    target.macLayout = null;
    target.ipLayout = null;
    target.wifiStatuLayout = null;
    target.ipText = null;

    view7f0901e5.setOnClickListener(null);
    view7f0901e5 = null;
  }
}

/*
 * Attaches the views of a DeviceLocationActivity screen to its fields and sends taps to its
 * methods, following ButterKnife's Unbinder contract. The constructor looks up the address text
 * and the continue button and keeps each clickable view in a field so unbind can later remove its
 * listener. unbind may run only once; a second call throws IllegalStateException.
 */
package com.calvonex.sens8CN.device.devicesetting.location;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;

public class DeviceLocationActivity_ViewBinding implements Unbinder {
  private DeviceLocationActivity target;

  private View view2131297103;

  private View view2131297105;

  private View view2131297102;

  public DeviceLocationActivity_ViewBinding(DeviceLocationActivity target) {
    // Uses the window's decor view as the search root, so the lookups cover the whole window
    // content.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceLocationActivity_ViewBinding(final DeviceLocationActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception if the view is absent or of the wrong type; the
    // quoted text names the field in that message.
    target.addressText = Utils.findRequiredViewAsType(source, R.id.map_address_text, "field 'addressText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.map_continue_btn, "field 'confirmBtn' and method 'DoContinue'");
    target.confirmBtn = Utils.castView(view, R.id.map_continue_btn, "field 'confirmBtn'", Button.class);
    // The view is kept so unbind can remove this listener.
    view2131297103 = view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not call DoContinue
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.DoContinue();
      }
    });
    view = Utils.findRequiredView(source, R.id.map_info_title_text, "method 'ShowMapInfo'");
    view2131297105 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ShowMapInfo();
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
    DeviceLocationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the guard above.
    this.target = null;

    target.addressText = null;
    target.confirmBtn = null;

    // Removing the anonymous listeners drops their reference to the activity, so the views no
    // longer keep it reachable.
    view2131297103.setOnClickListener(null);
    view2131297103 = null;
    view2131297105.setOnClickListener(null);
    view2131297105 = null;
    view2131297102.setOnClickListener(null);
    view2131297102 = null;
  }
}

/*
 * Links AddDeviceFailActivity's view fields and button clicks to views found by resource id under
 * a root view. It assigns four fields and click listeners for two buttons. unbind clears both and
 * may run only once.
 */
package com.calvonex.sens8CN.device;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;

public class AddDeviceFailActivity_ViewBinding implements Unbinder {
  private AddDeviceFailActivity target;

  /**
   * Button views kept so unbind can remove their listeners.
   */
  private View manuallyBtnView;
  private View nextBtnView;

  public AddDeviceFailActivity_ViewBinding(AddDeviceFailActivity target) {
    // The window's decor view serves as the root, so all the activity's views can be found.
    this(target, target.getWindow().getDecorView());
  }

  public AddDeviceFailActivity_ViewBinding(final AddDeviceFailActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type; the text names the field for the
    // error message.
    target.imgView = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imgView'", ImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.add_fail_scrollview, "field 'scrollView'", ScrollView.class);
    target.contentText = Utils.findRequiredViewAsType(source, R.id.textView, "field 'contentText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.adddevice_ap_btn, "field 'manuallyBtn' and method 'ToManually'");
    target.manuallyBtn = Utils.castView(view, R.id.adddevice_ap_btn, "field 'manuallyBtn'", Button.class);
    manuallyBtnView = view;
    // Debouncing drops quick repeat taps, so a double tap does not start the reset screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ToManually();
      }
    });
    // This button gets only a click handler and no field.
    view = Utils.findRequiredView(source, R.id.adddevice_next_btn, "method 'ToReSet'");
    nextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ToReSet();
      }
    });
  }

  @Override
  public void unbind() {
    AddDeviceFailActivity target = this.target;
    // A second call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgView = null;
    target.scrollView = null;
    target.contentText = null;
    target.manuallyBtn = null;

    manuallyBtnView.setOnClickListener(null);
    manuallyBtnView = null;
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
  }
}

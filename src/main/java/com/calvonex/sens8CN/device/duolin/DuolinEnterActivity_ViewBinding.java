/*
 * Wires DuolinEnterActivity to its layout: the constructor looks up the three ClearableEditText
 * fields and attaches a debouncing click listener on add_device that calls AddDevice. unbind
 * reverses this and clears the references.
 */
package com.calvonex.sens8CN.device.duolin;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.library.commons.view.ClearableEditText;
import com.calvonex.sens8CN.R;

public class DuolinEnterActivity_ViewBinding implements Unbinder {
  private DuolinEnterActivity target;

  /**
   * Keeps the add_device view so unbind can detach its listener.
   */
  private View view2131296299;

  public DuolinEnterActivity_ViewBinding(DuolinEnterActivity target) {
    // Binds against the window's decor view, so the layout must already be set, or the required
    // lookups will fail.
    this(target, target.getWindow().getDecorView());
  }

  public DuolinEnterActivity_ViewBinding(final DuolinEnterActivity target, View source) {
    this.target = target;

    View view;
    target.deviceNameEdt = Utils.findRequiredViewAsType(source, R.id.duolin_name_edt, "field 'deviceNameEdt'", ClearableEditText.class);
    target.devicePwdEdt = Utils.findRequiredViewAsType(source, R.id.duolin_pwd_edt, "field 'devicePwdEdt'", ClearableEditText.class);
    target.deviceNewPwdEdt = Utils.findRequiredViewAsType(source, R.id.duolin_newpwd_edt, "field 'deviceNewPwdEdt'", ClearableEditText.class);
    view = Utils.findRequiredView(source, R.id.add_device, "method 'AddDevice'");
    view2131296299 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.AddDevice();
      }
    });
  }

  @Override
  public void unbind() {
    DuolinEnterActivity target = this.target;
    // A second unbind throws because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceNameEdt = null;
    target.devicePwdEdt = null;
    target.deviceNewPwdEdt = null;

    // Detaches the listener before dropping the view, so the listener no longer holds on to the
    // activity.
    view2131296299.setOnClickListener(null);
    view2131296299 = null;
  }
}

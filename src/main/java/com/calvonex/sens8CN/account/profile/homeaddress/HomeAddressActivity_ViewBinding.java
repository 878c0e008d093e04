/*
 * Finds the address input in HomeAddressActivity's layout and assigns it to addressEdt. unbind
 * clears that field and rejects a second call. The lookup throws if the view is missing or is not
 * a ClearableEditText.
 */
package com.calvonex.sens8CN.account.profile.homeaddress;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvonex.library.commons.view.ClearableEditText;
import com.calvonex.sens8CN.R;

public class HomeAddressActivity_ViewBinding implements Unbinder {
  private HomeAddressActivity target;

  @UiThread
  public HomeAddressActivity_ViewBinding(HomeAddressActivity target) {
    // Searches from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeAddressActivity_ViewBinding(HomeAddressActivity target, View source) {
    this.target = target;

    target.addressEdt = Utils.findRequiredViewAsType(source, R.id.address_edt, "field 'addressEdt'", ClearableEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeAddressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addressEdt = null;
  }
}

/*
 * Connects GenderActivity to its layout. It looks up the male and female rows, assigns them to the
 * activity's fields and routes clicks on them to selectMale and selectFemale. The row views are
 * kept so that unbind can remove the listeners and clear every reference.
 */
package com.calvonex.sens8CN.account.profile.gender;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemImageValueLayout;

public class GenderActivity_ViewBinding implements Unbinder {
  private GenderActivity target;

  private View view2131296836;

  private View view2131296834;

  @UiThread
  public GenderActivity_ViewBinding(GenderActivity target) {
    // Searches for the rows from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GenderActivity_ViewBinding(final GenderActivity target, View source) {
    this.target = target;

    View view;
    // Throws an exception naming the field and method if the layout lacks this view.
    view = Utils.findRequiredView(source, R.id.gender_male, "field 'maleLayout' and method 'selectMale'");
    target.maleLayout = Utils.castView(view, R.id.gender_male, "field 'maleLayout'", DeviceSetItemImageValueLayout.class);
    view2131296836 = view;
    // The debouncing listener ignores a click that comes too soon after the previous one, which
    // limits duplicate save requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectMale();
      }
    });
    view = Utils.findRequiredView(source, R.id.gender_female, "field 'femaleLayout' and method 'selectFemale'");
    target.femaleLayout = Utils.castView(view, R.id.gender_female, "field 'femaleLayout'", DeviceSetItemImageValueLayout.class);
    view2131296834 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectFemale();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GenderActivity target = this.target;
    // A second unbind is rejected, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.maleLayout = null;
    target.femaleLayout = null;

    // Removing the listeners stops later clicks from reaching the released activity.
    view2131296836.setOnClickListener(null);
    view2131296836 = null;
    view2131296834.setOnClickListener(null);
    view2131296834 = null;
  }
}

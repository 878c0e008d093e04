/*
 * Wires the sure and create buttons of EmailChooseFragment to sureClick() and createClick() with
 * debounced listeners. Both views are kept so unbind() can detach the listeners exactly once.
 */
package com.calvonex.sens8CN.account.email;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;

public class EmailChooseFragment_ViewBinding implements Unbinder {
  private EmailChooseFragment target;

  private View view2131297730;

  private View view2131296542;

  /**
   * There is no single-argument constructor here; the caller supplies the fragment's root view.
   */
  public EmailChooseFragment_ViewBinding(final EmailChooseFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.sure, "method 'sureClick'");
    view2131297730 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sureClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.create, "method 'createClick'");
    view2131296542 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A null target means unbind() already ran, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131297730.setOnClickListener(null);
    view2131297730 = null;
    view2131296542.setOnClickListener(null);
    view2131296542 = null;
  }
}

/*
 * Connects link_button to the fragment's linkButton through a debouncing click listener and
 * removes that listener on unbind. A second unbind throws IllegalStateException.
 */
package com.calvonex.sens8CN.me.cloud;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;

public class DropBoxAuthFragment_ViewBinding implements Unbinder {
  private DropBoxAuthFragment target;

  private View view2131297054;

  @UiThread
  public DropBoxAuthFragment_ViewBinding(final DropBoxAuthFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no link_button. The string is used only in that error message.
    view = Utils.findRequiredView(source, R.id.link_button, "method 'linkButton'");
    view2131297054 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.linkButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131297054.setOnClickListener(null);
    view2131297054 = null;
  }
}

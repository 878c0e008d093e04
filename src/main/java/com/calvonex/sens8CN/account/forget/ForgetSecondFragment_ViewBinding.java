/*
 * Uses ButterKnife to attach the code input and route verify clicks to onClickVerify. unbind
 * clears both and throws if it is called twice.
 */
package com.calvonex.sens8CN.account.forget;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;

public class ForgetSecondFragment_ViewBinding implements Unbinder {
  private ForgetSecondFragment target;

  private View view2131298004;

  public ForgetSecondFragment_ViewBinding(final ForgetSecondFragment target, View source) {
    this.target = target;

    View view;
    // The view_username_edit id is looked up in this fragment's own layout and is used for the
    // code field.
    target.codeEdit = Utils.findRequiredViewAsType(source, R.id.view_username_edit, "field 'codeEdit'", EditText.class);
    // The verify button is not stored as a field, and only its click is bound. The view is kept so
    // that unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.verify, "method 'onClickVerify'");
    view2131298004 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVerify();
      }
    });
  }

  @Override
  public void unbind() {
    ForgetSecondFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.codeEdit = null;

    view2131298004.setOnClickListener(null);
    view2131298004 = null;
  }
}

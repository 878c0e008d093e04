/*
 * Uses ButterKnife to bind ForgetFirstFragment. It finds the countdown text, the account input and
 * the verify button in the fragment's root view, assigns them to the fragment's fields, and routes
 * button clicks to onClickVerify. unbind reverses all of this.
 */
package com.calvonex.sens8CN.account.forget;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;

public class ForgetFirstFragment_ViewBinding implements Unbinder {
  private ForgetFirstFragment target;

  /**
   * Kept so that unbind can remove the click listener from the verify button.
   */
  private View view2131298004;

  public ForgetFirstFragment_ViewBinding(final ForgetFirstFragment target, View source) {
    this.target = target;

    View view;
    target.textFirstTextNum = Utils.findRequiredViewAsType(source, R.id.forget_txt, "field 'textFirstTextNum'", AppCompatTextView.class);
    target.emailEdit = Utils.findRequiredViewAsType(source, R.id.view_username_edit, "field 'emailEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.verify, "field 'sendBt' and method 'onClickVerify'");
    target.sendBt = Utils.castView(view, R.id.verify, "field 'sendBt'", AppCompatButton.class);
    view2131298004 = view;
    // DebouncingOnClickListener ignores rapid repeated taps before it calls onClickVerify.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVerify();
      }
    });
  }

  @Override
  public void unbind() {
    ForgetFirstFragment target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textFirstTextNum = null;
    target.emailEdit = null;
    target.sendBt = null;

    view2131298004.setOnClickListener(null);
    view2131298004 = null;
  }
}

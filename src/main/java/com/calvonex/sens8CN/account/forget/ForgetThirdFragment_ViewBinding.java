/*
 * Binds ForgetThirdFragment to its layout: it looks up the two password fields and wires the three
 * click targets to the fragment's toggle and change methods. The clicked views are kept in fields
 * so unbind can remove their listeners and clear the fragment's references. unbind may run only
 * once per binding.
 */
package com.calvonex.sens8CN.account.forget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.library.commons.view.ClearableEditText;
import com.calvonex.sens8CN.R;

public class ForgetThirdFragment_ViewBinding implements Unbinder {
  private ForgetThirdFragment target;

  private View loginCloseView;
  private View confirmLoginCloseView;
  private View changeView;

  public ForgetThirdFragment_ViewBinding(final ForgetThirdFragment target, View source) {
    this.target = target;

    View view;
    // The required lookups throw when the layout lacks the id, so a missing or renamed id fails at
    // bind time rather than on first use.
    target.pwdEdit = Utils.findRequiredViewAsType(source, R.id.sign_up_password_edit, "field 'pwdEdit'", ClearableEditText.class);
    target.confirmPwdEdit = Utils.findRequiredViewAsType(source, R.id.sign_up_confirm_password_edit, "field 'confirmPwdEdit'", ClearableEditText.class);
    view = Utils.findRequiredView(source, R.id.login_close, "method 'LoginPwdTypeChange'");
    loginCloseView = view;
    // ButterKnife's DebouncingOnClickListener passes one click through and drops others that land
    // before it is handled, so a fast double tap does not flip the toggle twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.LoginPwdTypeChange(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_login_close, "method 'ConfirmPwdTypeChange'");
    confirmLoginCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ConfirmPwdTypeChange(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.change, "method 'onClickChange'");
    changeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChange();
      }
    });
  }

  @Override
  public void unbind() {
    ForgetThirdFragment target = this.target;
    // A second call throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these stops the fragment from holding on to views of a layout that is being torn
    // down.
    target.pwdEdit = null;
    target.confirmPwdEdit = null;

    // Removing the listeners stops the views from pointing back to the fragment through the click
    // callbacks.
    loginCloseView.setOnClickListener(null);
    loginCloseView = null;
    confirmLoginCloseView.setOnClickListener(null);
    confirmLoginCloseView = null;
    changeView.setOnClickListener(null);
    changeView = null;
  }
}

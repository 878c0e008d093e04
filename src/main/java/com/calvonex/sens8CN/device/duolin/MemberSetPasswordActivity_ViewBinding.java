/*
 * Binds a MemberSetPasswordActivity to its layout. The constructor finds the password entry
 * layout, the save button and the title text under a root view and stores each in the activity's
 * fields. It also sends a debounced click on the save button to SavePassword. unbind undoes this
 * once by nulling those fields and removing the listener, and a second call throws.
 */
package com.calvonex.sens8CN.device.duolin;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.ui.PasswordEnterLayout;

public class MemberSetPasswordActivity_ViewBinding implements Unbinder {
  private MemberSetPasswordActivity target;

  private View saveBtnView;

  /**
   * With only the activity given, lookups start at its window's decor view, so the activity's
   * content view must already be set.
   */
  public MemberSetPasswordActivity_ViewBinding(MemberSetPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MemberSetPasswordActivity_ViewBinding(final MemberSetPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.passwordEnterLayout = Utils.findRequiredViewAsType(source, R.id.password_enter_layout, "field 'passwordEnterLayout'", PasswordEnterLayout.class);
    view = Utils.findRequiredView(source, R.id.password_save_btn, "field 'saveBtn' and method 'SavePassword'");
    target.saveBtn = Utils.castView(view, R.id.password_save_btn, "field 'saveBtn'", Button.class);
    // The raw view is kept so unbind can remove the click listener after the activity's field has
    // been nulled.
    saveBtnView = view;
    // A debouncing listener filters taps that arrive close together, so a quick double tap does
    // not call SavePassword twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SavePassword();
      }
    });
    target.memberPwdTxt = Utils.findRequiredViewAsType(source, R.id.member_pwd_title_txt, "field 'memberPwdTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    MemberSetPasswordActivity target = this.target;
    // Nulling target right after this check makes unbind single-use, and a repeat call fails
    // loudly here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.passwordEnterLayout = null;
    target.saveBtn = null;
    target.memberPwdTxt = null;

    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
  }
}

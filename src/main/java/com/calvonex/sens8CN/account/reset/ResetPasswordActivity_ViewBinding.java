/*
 * Connects the eight @BindView fields of ResetPasswordActivity to their views by id and nulls them
 * again on unbind. The one-argument constructor looks the views up from the activity window's
 * decor view. Each findRequiredViewAsType call throws if the id is absent or the view has another
 * type, and the message names the field. unbind clears target first, so a repeated call throws
 * IllegalStateException.
 */
package com.calvonex.sens8CN.account.reset;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.polok.flipview.FlipView;
import com.calvonex.library.commons.view.ClearableEditText;
import com.calvonex.sens8CN.R;

public class ResetPasswordActivity_ViewBinding implements Unbinder {
  private ResetPasswordActivity target;

  @UiThread
  public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target, View source) {
    this.target = target;

    // Lookups run in this order. A failure stops binding at that field and leaves the later fields
    // unset.
    target.curPassword = Utils.findRequiredViewAsType(source, R.id.cur_password, "field 'curPassword'", ClearableEditText.class);
    target.currEye = Utils.findRequiredViewAsType(source, R.id.curr_password_eye, "field 'currEye'", FlipView.class);
    target.newPassword = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'newPassword'", ClearableEditText.class);
    target.newEye = Utils.findRequiredViewAsType(source, R.id.new_password_eye, "field 'newEye'", FlipView.class);
    target.confirmPassword = Utils.findRequiredViewAsType(source, R.id.confirm_password, "field 'confirmPassword'", ClearableEditText.class);
    target.confirmEye = Utils.findRequiredViewAsType(source, R.id.confirm_password_eye, "field 'confirmEye'", FlipView.class);
    target.errorMsgLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorMsgLayout'", LinearLayout.class);
    target.errorMsgText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'errorMsgText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here, so after unbind the activity keeps no
    // references to its views through these fields.
    target.curPassword = null;
    target.currEye = null;
    target.newPassword = null;
    target.newEye = null;
    target.confirmPassword = null;
    target.confirmEye = null;
    target.errorMsgLayout = null;
    target.errorMsgText = null;
  }
}

/*
 * Assigns the five views of EmailExistFragment's sign-in form to the fragment's fields: the email
 * and password fields, the eye toggle, and the error banner with its text. The sure button is
 * routed to sureClick() with a debounced listener. unbind() reverses all of this once.
 */
package com.calvonex.sens8CN.account.email;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.polok.flipview.FlipView;
import com.calvonex.library.commons.view.ClearableEditText;
import com.calvonex.sens8CN.R;

public class EmailExistFragment_ViewBinding implements Unbinder {
  private EmailExistFragment target;

  private View view2131297730;

  /**
   * The caller passes the fragment's root view as source; each required lookup throws if its view
   * is missing or has a different type.
   */
  public EmailExistFragment_ViewBinding(final EmailExistFragment target, View source) {
    this.target = target;

    View view;
    target.userEdit = Utils.findRequiredViewAsType(source, R.id.view_username_edit, "field 'userEdit'", ClearableEditText.class);
    target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordEdit'", ClearableEditText.class);
    target.eyeView = Utils.findRequiredViewAsType(source, R.id.password_eye, "field 'eyeView'", FlipView.class);
    target.errorMsgLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorMsgLayout'", LinearLayout.class);
    target.errorMsgText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'errorMsgText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sure, "method 'sureClick'");
    view2131297730 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sureClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local lets the field be nulled before the views are cleared, so a repeat
    // call sees null and throws.
    EmailExistFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userEdit = null;
    target.passwordEdit = null;
    target.eyeView = null;
    target.errorMsgLayout = null;
    target.errorMsgText = null;

    // Detaching the listener drops the anonymous listener's reference to the fragment.
    view2131297730.setOnClickListener(null);
    view2131297730 = null;
  }
}

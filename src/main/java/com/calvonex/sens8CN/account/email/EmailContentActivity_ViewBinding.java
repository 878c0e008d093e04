/*
 * Binds the email_content TextView into EmailContentActivity.nickNameTV. When only the activity is
 * given, the window's decor view is the search root. unbind() clears the field and throws if
 * called twice.
 */
package com.calvonex.sens8CN.account.email;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;

public class EmailContentActivity_ViewBinding implements Unbinder {
  private EmailContentActivity target;

  public EmailContentActivity_ViewBinding(EmailContentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EmailContentActivity_ViewBinding(EmailContentActivity target, View source) {
    this.target = target;

    target.nickNameTV = Utils.findRequiredViewAsType(source, R.id.email_content, "field 'nickNameTV'", TextView.class);
  }

  @Override
  public void unbind() {
    EmailContentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nickNameTV = null;
  }
}

/*
 * Looks up the seven form views of EmailCreateFragment and assigns them to the fragment's fields:
 * the email, password and confirmation fields, both eye toggles, and the error banner with its
 * text. Clicks on the sure button reach sureClick() through a debounced listener. unbind() nulls
 * the fields and the listener so the fragment no longer references the views.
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

public class EmailCreateFragment_ViewBinding implements Unbinder {
  private EmailCreateFragment target;

  private View view2131297730;

  /**
   * Must run before the fragment's onViewCreated, which attaches listeners to eyeView and
   * confirmEyeView and would throw on null fields.
   */
  public EmailCreateFragment_ViewBinding(final EmailCreateFragment target, View source) {
    this.target = target;

    View view;
    target.userEdit = Utils.findRequiredViewAsType(source, R.id.view_username_edit, "field 'userEdit'", ClearableEditText.class);
    target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordEdit'", ClearableEditText.class);
    target.eyeView = Utils.findRequiredViewAsType(source, R.id.password_eye, "field 'eyeView'", FlipView.class);
    target.confirmPasswordEdit = Utils.findRequiredViewAsType(source, R.id.confirm_password, "field 'confirmPasswordEdit'", ClearableEditText.class);
    target.confirmEyeView = Utils.findRequiredViewAsType(source, R.id.confirm_password_eye, "field 'confirmEyeView'", FlipView.class);
    target.errorMsgLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorMsgLayout'", LinearLayout.class);
    target.errorMsgText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'errorMsgText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sure, "method 'sureClick'");
    view2131297730 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not send two create requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sureClick();
      }
    });
  }

  @Override
  public void unbind() {
    EmailCreateFragment target = this.target;
    // A repeat unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userEdit = null;
    target.passwordEdit = null;
    target.eyeView = null;
    target.confirmPasswordEdit = null;
    target.confirmEyeView = null;
    target.errorMsgLayout = null;
    target.errorMsgText = null;

    view2131297730.setOnClickListener(null);
    view2131297730 = null;
  }
}

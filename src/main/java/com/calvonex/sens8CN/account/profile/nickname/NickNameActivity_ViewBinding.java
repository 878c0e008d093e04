/*
 * Connects NickNameActivity's nicknameEdt field to the view with id nickname_edt and clears it on
 * unbind. The one-argument constructor searches the window's decor view. findRequiredViewAsType
 * throws if the id is missing or the view has another type.
 */
package com.calvonex.sens8CN.account.profile.nickname;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvonex.library.commons.view.ClearableEditText;
import com.calvonex.sens8CN.R;

public class NickNameActivity_ViewBinding implements Unbinder {
  private NickNameActivity target;

  @UiThread
  public NickNameActivity_ViewBinding(NickNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NickNameActivity_ViewBinding(NickNameActivity target, View source) {
    this.target = target;

    target.nicknameEdt = Utils.findRequiredViewAsType(source, R.id.nickname_edt, "field 'nicknameEdt'", ClearableEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NickNameActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nicknameEdt = null;
  }
}

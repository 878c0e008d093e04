package com.calvonex.sens8CN.me;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.library.commons.view.ClearableEditText;
import com.calvonex.sens8CN.R;

/**
 * Binds ShareActivity's input field and routes the invite button's clicks to shareBtn(). unbind
 * clears both.
 */
public class ShareActivity_ViewBinding implements Unbinder {
  private ShareActivity target;

  private View shareEmailBtnView;

  /**
   * Uses the window's decor view as the root, so it must be created after setContentView has
   * inflated the layout.
   */
  public ShareActivity_ViewBinding(ShareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShareActivity_ViewBinding(final ShareActivity target, View source) {
    this.target = target;

    View view;
    target.emailET = Utils.findRequiredViewAsType(source, R.id.share_et, "field 'emailET'", ClearableEditText.class);
    // The button binds only a click method and no field. The view is kept so unbind can remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.share_email_btn, "method 'shareBtn'");
    shareEmailBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareBtn();
      }
    });
  }

  @Override
  public void unbind() {
    ShareActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailET = null;

    shareEmailBtnView.setOnClickListener(null);
    shareEmailBtnView = null;
  }
}

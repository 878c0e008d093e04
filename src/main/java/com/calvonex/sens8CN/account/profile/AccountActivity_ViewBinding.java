/*
 * Connects AccountActivity to its layout. The constructor finds four views by id, stores three of
 * them in the activity's layout fields, and attaches click listeners that call the matching click
 * methods; unbind undoes all of this. The single-argument constructor searches the activity
 * window's decor view, so it has to run after the activity's content view is set. The view fields
 * keep each clicked view so unbind can detach its listener.
 */
package com.calvonex.sens8CN.account.profile;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemBaseLayout;

public class AccountActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind then sees null and throws.
   */
  private AccountActivity target;

  private View view2131296270;

  private View view2131296268;

  private View view2131296269;

  private View view2131296271;

  public AccountActivity_ViewBinding(AccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredView throws if an id is missing from the layout, and castView throws if the view
   * is not a DeviceSetItemBaseLayout. A layout change therefore fails here at bind time, not later
   * as a null field.
   */
  public AccountActivity_ViewBinding(final AccountActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.account_email, "field 'emailLayout' and method 'systemClick'");
    target.emailLayout = Utils.castView(view, R.id.account_email, "field 'emailLayout'", DeviceSetItemBaseLayout.class);
    view2131296268 = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a double tap opens one screen rather
    // than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.systemClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.account_facebook, "field 'facebookLayout' and method 'facebookClick'");
    target.facebookLayout = Utils.castView(view, R.id.account_facebook, "field 'facebookLayout'", DeviceSetItemBaseLayout.class);
    view2131296269 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.facebookClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.account_twitter, "field 'twitterLayout' and method 'twitterClick'");
    target.twitterLayout = Utils.castView(view, R.id.account_twitter, "field 'twitterLayout'", DeviceSetItemBaseLayout.class);
    view2131296271 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.twitterClick();
      }
    });
    // The reset row has no field in the activity; only the view is kept here, so unbind can detach
    // its listener.
    view = Utils.findRequiredView(source, R.id.account_reset, "method 'resetClick'");
    view2131296270 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetClick();
      }
    });
  }

  @Override
  public void unbind() {
    AccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, and then each listener is removed, because each anonymous
    // listener holds the activity and would keep it reachable from the views.
    this.target = null;

    target.emailLayout = null;
    target.facebookLayout = null;
    target.twitterLayout = null;

    view2131296268.setOnClickListener(null);
    view2131296268 = null;
    view2131296269.setOnClickListener(null);
    view2131296269 = null;
    view2131296271.setOnClickListener(null);
    view2131296271 = null;
    view2131296270.setOnClickListener(null);
    view2131296270 = null;
  }
}

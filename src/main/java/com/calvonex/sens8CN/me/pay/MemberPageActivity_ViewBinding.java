/*
 * Wires a MemberPageActivity to its layout. The constructor looks up twelve required views into
 * the activity's fields. It also attaches debounced click listeners to five views, which forward
 * to payClick, AliPaySelect, WXPaySelect, webRule and webProblem. Each clickable view is kept in
 * its own field so that unbind can detach its listener later. unbind may run only once: it nulls
 * the activity's fields, removes every listener and drops this object's references to the views
 * and the activity.
 */
package com.calvonex.sens8CN.me.pay;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;

public class MemberPageActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected and rejected.
   */
  private MemberPageActivity target;

  /**
   * Kept only so unbind can remove the listener set on R.id.pay_now; the other view fields below
   * serve the same purpose for their ids.
   */
  private View payNowView;

  private View zfbSelectView;

  private View wxSelectView;

  private View webRuleView;

  private View webProblemView;

  /**
   * Binds against the activity's decor view, so the content view must already be set before this
   * runs, or the required lookups fail.
   */
  public MemberPageActivity_ViewBinding(MemberPageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MemberPageActivity_ViewBinding(final MemberPageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // string names the field in that error.
    target.profileImg = Utils.findRequiredViewAsType(source, R.id.profile_img, "field 'profileImg'", ImageView.class);
    target.profileName = Utils.findRequiredViewAsType(source, R.id.profile_name, "field 'profileName'", TextView.class);
    target.checkBoxDevice = Utils.findRequiredViewAsType(source, R.id.checkbox_device, "field 'checkBoxDevice'", CheckBox.class);
    target.devicePriceTxt = Utils.findRequiredViewAsType(source, R.id.device_price, "field 'devicePriceTxt'", TextView.class);
    target.servicePriceTxt = Utils.findRequiredViewAsType(source, R.id.service_price, "field 'servicePriceTxt'", TextView.class);
    target.totalPriceTxt = Utils.findRequiredViewAsType(source, R.id.price_total, "field 'totalPriceTxt'", TextView.class);
    target.totalPriceTxt1 = Utils.findRequiredViewAsType(source, R.id.total_price_1, "field 'totalPriceTxt1'", TextView.class);
    target.totalPriceTxt2 = Utils.findRequiredViewAsType(source, R.id.total_price_2, "field 'totalPriceTxt2'", TextView.class);
    target.zfbCB = Utils.findRequiredViewAsType(source, R.id.checkbox_zfb, "field 'zfbCB'", CheckBox.class);
    target.wxCB = Utils.findRequiredViewAsType(source, R.id.checkbox_wx, "field 'wxCB'", CheckBox.class);
    target.payPriceTxt = Utils.findRequiredViewAsType(source, R.id.pay_price, "field 'payPriceTxt'", TextView.class);
    // pay_now backs both a field and a click method, so it is fetched once as a plain View and
    // then cast separately for the field.
    view = Utils.findRequiredView(source, R.id.pay_now, "field 'payButton' and method 'payClick'");
    target.payButton = Utils.castView(view, R.id.pay_now, "field 'payButton'", AppCompatButton.class);
    payNowView = view;
    // The debouncing listener ignores a repeated click that arrives before the main loop has run
    // again, so a fast double tap calls payClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payClick();
      }
    });
    // No field is bound for this view; only the click is bound, and the view is kept for
    // unbinding.
    view = Utils.findRequiredView(source, R.id.zfb_select_view, "method 'AliPaySelect'");
    zfbSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.AliPaySelect();
      }
    });
    view = Utils.findRequiredView(source, R.id.wx_select_view, "method 'WXPaySelect'");
    wxSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.WXPaySelect();
      }
    });
    view = Utils.findRequiredView(source, R.id.web_rule, "method 'webRule'");
    webRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.webRule();
      }
    });
    view = Utils.findRequiredView(source, R.id.web_problem, "method 'webProblem'");
    webProblemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.webProblem();
      }
    });
  }

  @Override
  public void unbind() {
    // The field is copied to a local and nulled before the cleanup, so any later call finds null
    // and throws instead of clearing twice.
    MemberPageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileImg = null;
    target.profileName = null;
    target.checkBoxDevice = null;
    target.devicePriceTxt = null;
    target.servicePriceTxt = null;
    target.totalPriceTxt = null;
    target.totalPriceTxt1 = null;
    target.totalPriceTxt2 = null;
    target.zfbCB = null;
    target.wxCB = null;
    target.payPriceTxt = null;
    target.payButton = null;

    // Removing the listeners stops the views from holding anonymous classes that capture the
    // activity.
    payNowView.setOnClickListener(null);
    payNowView = null;
    zfbSelectView.setOnClickListener(null);
    zfbSelectView = null;
    wxSelectView.setOnClickListener(null);
    wxSelectView = null;
    webRuleView.setOnClickListener(null);
    webRuleView = null;
    webProblemView.setOnClickListener(null);
    webProblemView = null;
  }
}

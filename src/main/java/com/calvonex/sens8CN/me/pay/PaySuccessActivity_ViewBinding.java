/*
 * Binds PaySuccessActivity's two text fields and its done button, whose debounced click calls
 * ToOrderList. unbind clears the fields and the listener and may be called only once.
 */
package com.calvonex.sens8CN.me.pay;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;

public class PaySuccessActivity_ViewBinding implements Unbinder {
  private PaySuccessActivity target;

  private View payDoneBtnView;

  public PaySuccessActivity_ViewBinding(PaySuccessActivity target) {
    // Uses the decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public PaySuccessActivity_ViewBinding(final PaySuccessActivity target, View source) {
    this.target = target;

    View view;
    target.orderIDText = Utils.findRequiredViewAsType(source, R.id.order_id_value_text, "field 'orderIDText'", TextView.class);
    target.orderPayText = Utils.findRequiredViewAsType(source, R.id.order_pay_value_text, "field 'orderPayText'", TextView.class);
    // Only a click is bound here; the view is kept so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.pay_done_btn, "method 'ToOrderList'");
    payDoneBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ToOrderList();
      }
    });
  }

  @Override
  public void unbind() {
    PaySuccessActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderIDText = null;
    target.orderPayText = null;

    payDoneBtnView.setOnClickListener(null);
    payDoneBtnView = null;
  }
}

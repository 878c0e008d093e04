/*
 * Connects MatchFragment's view fields to the layout ids and routes clicks: the SSID view calls
 * onSelectSSid and the match_start button calls onMatch, both through debouncing listeners. unbind
 * reverses this.
 */
package com.calvonex.sens8CN.smartlink.add;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;

public class MatchFragment_ViewBinding implements Unbinder {
  private MatchFragment target;

  /**
   * Both views are kept so that unbind can remove their click listeners after the fragment's
   * fields are nulled.
   */
  private View ssidView;
  private View matchStartView;

  public MatchFragment_ViewBinding(final MatchFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing; the text names the field and method for that
    // error.
    view = Utils.findRequiredView(source, R.id.ssid, "field 'mSsidTV' and method 'onSelectSSid'");
    target.mSsidTV = Utils.castView(view, R.id.ssid, "field 'mSsidTV'", TextView.class);
    ssidView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectSSid();
      }
    });
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPassword'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.match_start, "field 'mMatchBtn' and method 'onMatch'");
    target.mMatchBtn = Utils.castView(view, R.id.match_start, "field 'mMatchBtn'", AppCompatButton.class);
    matchStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMatch();
      }
    });
    target.matchStatusTV = Utils.findRequiredViewAsType(source, R.id.match_status, "field 'matchStatusTV'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.root_scroll, "field 'scrollView'", ScrollView.class);
    target.matchImg = Utils.findRequiredViewAsType(source, R.id.match_img, "field 'matchImg'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    MatchFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSsidTV = null;
    target.mPassword = null;
    target.mMatchBtn = null;
    target.matchStatusTV = null;
    target.scrollView = null;
    target.matchImg = null;

    ssidView.setOnClickListener(null);
    ssidView = null;
    matchStartView.setOnClickListener(null);
    matchStartView = null;
  }
}

/*
 * Binds the views of a LoginActivity's layout to the activity's fields and wires each tappable
 * view to an activity method, using Butter Knife's helpers. Both constructors do all lookups at
 * once, so the layout must already be inflated. Views that get a listener are also kept in this
 * object's own fields so that unbind can detach them. unbind reverses the binding, clearing the
 * activity's fields and every listener, and may run only once per instance.
 */
package com.calvonex.sens8CN.account.login;

import android.support.v7.widget.ViewStubCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.library.commons.view.ClearableEditText;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.ui.view.LoginTabView;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Only views that received a listener are kept here; plain field bindings need no later cleanup
   * beyond nulling the activity's field.
   */
  private View chooseButtonView;
  private View tvTermsView;
  private View tvPPView;
  private View vertifyTxtBtnView;
  private View agreeView;
  private View wxSignInBtnLayoutView;
  private View signInBtnView;
  private View chooseButtonWebsocketView;
  private View loginLogoView;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set; otherwise the required lookups throw.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // Scratch reference reused for each view that gets both a field and a click handler, so one
    // lookup serves both.
    View view;
    target.signUp = Utils.findRequiredViewAsType(source, R.id.sign_up, "field 'signUp'", LoginTabView.class);
    target.signIn = Utils.findRequiredViewAsType(source, R.id.sign_in, "field 'signIn'", LoginTabView.class);
    target.signUpCompat = Utils.findRequiredViewAsType(source, R.id.user_sign_up, "field 'signUpCompat'", ViewStubCompat.class);
    target.signInCompat = Utils.findRequiredViewAsType(source, R.id.user_sign_in, "field 'signInCompat'", ViewStubCompat.class);
    target.ll_test = Utils.findRequiredViewAsType(source, R.id.ll_test, "field 'll_test'", ViewGroup.class);
    // The description string is used only in the error raised when the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.choose_button, "field 'choose_button' and method 'dialogchoose'");
    target.choose_button = Utils.castView(view, R.id.choose_button, "field 'choose_button'", Button.class);
    chooseButtonView = view;
    // The debouncing listener drops taps that arrive while a previous click is still pending, so
    // rapid double taps call dialogchoose once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dialogchoose();
      }
    });
    target.login_text = Utils.findRequiredViewAsType(source, R.id.login_text, "field 'login_text'", EditText.class);
    target.websocket_text = Utils.findRequiredViewAsType(source, R.id.login_websocket, "field 'websocket_text'", EditText.class);
    target.loginIpAddress = Utils.findRequiredViewAsType(source, R.id.ip_right_address, "field 'loginIpAddress'", TextView.class);
    target.toastLayout = Utils.findRequiredViewAsType(source, R.id.toast_second, "field 'toastLayout'", LinearLayout.class);
    target.mToastContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mToastContent'", TextView.class);
    // This is the only optional lookup, so verificaEdt may be null when the layout lacks
    // sign_up_verify_edt; every other lookup here throws instead.
    target.verificaEdt = Utils.findOptionalViewAsType(source, R.id.sign_up_verify_edt, "field 'verificaEdt'", ClearableEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_terms, "field 'tvTerms' and method 'clickTerms'");
    target.tvTerms = Utils.castView(view, R.id.tv_terms, "field 'tvTerms'", TextView.class);
    tvTermsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTerms();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pp, "field 'tvPP' and method 'clickPP'");
    target.tvPP = Utils.castView(view, R.id.tv_pp, "field 'tvPP'", TextView.class);
    tvPPView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPP();
      }
    });
    target.loginUserNameEdt = Utils.findRequiredViewAsType(source, R.id.login_username, "field 'loginUserNameEdt'", ClearableEditText.class);
    view = Utils.findRequiredView(source, R.id.get_verification, "field 'vertifyTxtBtn' and method 'getVertify'");
    target.vertifyTxtBtn = Utils.castView(view, R.id.get_verification, "field 'vertifyTxtBtn'", TextView.class);
    vertifyTxtBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getVertify();
      }
    });
    // The views from here on get only a handler and no activity field, so this binding's own
    // fields are the only references kept for later cleanup.
    view = Utils.findRequiredView(source, R.id.agree, "method 'clickAgree'");
    agreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAgree();
      }
    });
    view = Utils.findRequiredView(source, R.id.wxSignInBtn_layout, "method 'wxLogin'");
    wxSignInBtnLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wxLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.signInBtn, "method 'doNewLogin'");
    signInBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doNewLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_button_websocket, "method 'websocketChoose'");
    chooseButtonWebsocketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.websocketChoose();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_logo, "method 'login_icon'");
    loginLogoView = view;
    // The long-click result comes straight from login_icon; returning true consumes the press, so
    // no ordinary click follows it.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.login_icon();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying and then nulling target makes a second unbind call throw IllegalStateException
    // instead of clearing an already cleared binding.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields stops the activity from holding on to views after unbind.
    target.signUp = null;
    target.signIn = null;
    target.signUpCompat = null;
    target.signInCompat = null;
    target.ll_test = null;
    target.choose_button = null;
    target.login_text = null;
    target.websocket_text = null;
    target.loginIpAddress = null;
    target.toastLayout = null;
    target.mToastContent = null;
    target.verificaEdt = null;
    target.tvTerms = null;
    target.tvPP = null;
    target.loginUserNameEdt = null;
    target.vertifyTxtBtn = null;

    // The anonymous listeners capture the final target parameter, so each must be removed to stop
    // the views from keeping the activity reachable.
    chooseButtonView.setOnClickListener(null);
    chooseButtonView = null;
    tvTermsView.setOnClickListener(null);
    tvTermsView = null;
    tvPPView.setOnClickListener(null);
    tvPPView = null;
    vertifyTxtBtnView.setOnClickListener(null);
    vertifyTxtBtnView = null;
    agreeView.setOnClickListener(null);
    agreeView = null;
    wxSignInBtnLayoutView.setOnClickListener(null);
    wxSignInBtnLayoutView = null;
    signInBtnView.setOnClickListener(null);
    signInBtnView = null;
    chooseButtonWebsocketView.setOnClickListener(null);
    chooseButtonWebsocketView = null;
    // The logo was given a long-click listener rather than a click listener, so that is the one
    // cleared here.
    loginLogoView.setOnLongClickListener(null);
    loginLogoView = null;
  }
}

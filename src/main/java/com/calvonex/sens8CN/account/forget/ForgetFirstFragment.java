/*
 * Runs the first password-reset step. It validates the entered account and asks the presenter to
 * send a code by SMS or e-mail, depending on the stored locale language. On success it records the
 * account in ForgetPasswordActivity, moves to ForgetSecondFragment and starts a resend countdown.
 * The countdown subscriber is kept in a field so onDestroy can unsubscribe it. ClickStatu and
 * UnClickStatu always change canSendCode and the button state together.
 */
package com.calvonex.sens8CN.account.forget;

import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseMvpFragment;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.ui.view.ConfirmDialog;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.util.UtilSens8;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class ForgetFirstFragment extends BaseMvpFragment<ForgetFirstView, ForgetFirstPresenter> implements ForgetFirstView {
  AppCompatTextView textFirstTextNum;
  EditText emailEdit;
  AppCompatButton sendBt;
  /**
   * Checked by onClickVerify; it is false while the countdown runs.
   */
  boolean canSendCode = true;
  Subscriber< Long > subscriber;

  @Override
  protected int getLayoutRes() {
    return R.layout.fragment_forget_first;
  }


  /**
   * Validation errors go to the activity's error bar, not a toast. The same field holds a phone
   * number when the language is zh and an e-mail address otherwise. For example, with language zh
   * an e-mail address fails isPhone and shows toast_email_error.
   */
  void onClickVerify(){
    if(canSendCode) {

      String username = emailEdit.getText().toString().trim();
      if (TextUtils.isEmpty(username)) {
        ((ForgetPasswordActivity) getActivity()).ShowErrorMsg(getString(R.string.sign_in_email_empty));
        return;
      }
      // Chinese locale resets by phone number, others by e-mail
      boolean status = false;
      if (PrefUtil.getInstance(getActivity()).getLocaleLanguage().equals("zh")) {
        status = UtilSens8.isPhone(username);
      }else{
        status = UtilSens8.isEmail(username);
      }

      if (!status) {
        ((ForgetPasswordActivity) getActivity()).ShowErrorMsg(getString(R.string.toast_email_error));
        return;
      }
      if (PrefUtil.getInstance(getActivity()).getLocaleLanguage().equals("zh")) {
        presenter.phoneForgetForSms(username);
      }else {
        presenter.sendMail(username);
      }
    }
  }


  /**
   * Seconds left before a new code may be requested; UnClickStatu sets it back to 60.
   */
  private int count = 60;
  @Override public ForgetFirstPresenter createPresenter() {
    return new ForgetFirstPresenter(ManagerProvider.providerAccountManager());
  }

  /**
   * Stops the interval so that its callbacks no longer update the views after the fragment is
   * destroyed.
   */
  @Override public void onDestroy() {
    super.onDestroy();
    if(subscriber != null){
      subscriber.unsubscribe();
    }
  }

  private void UnClickStatu(){
    count = 60;
    sendBt.setEnabled(true);
    canSendCode = true;

    sendBt.setTextColor(getResources().getColor(R.color.white));
    textFirstTextNum.setText(R.string.account_forget_pwd_email_tips);

  }

  /**
   * Disables the button and the canSendCode gate together, so a second tap does nothing during the
   * countdown.
   */
  private void ClickStatu(){
    sendBt.setEnabled(false);
    canSendCode = false;
    sendBt.setTextColor(getResources().getColor(R.color.editWhiteGrey));
  }

  private void ToSecondFragment(){
    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
    ForgetSecondFragment fragment_second = new ForgetSecondFragment();
    ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out,
            R.anim.push_right_out,R.anim.push_right_in);
    ft.replace(R.id.fragment_wrap, fragment_second);
    // The step is added to the back stack under "first", so Back returns here.
    ft.addToBackStack("first").commit();
  }

  @Override public void onSendEmailSuccessful() {
    toastMessage(R.string.verification_code_sent_email);

    ClickStatu();
    ((ForgetPasswordActivity)getActivity()).setEmail(emailEdit.getText().toString().trim());
    ToSecondFragment();

    // one-second countdown before another code can be requested
    subscriber = new Subscriber< Long >() {
      @Override public void onCompleted() {

      }

      @Override public void onError(Throwable e) {
        subscriber.unsubscribe();
        UnClickStatu();
      }

      @Override public void onNext(Long aLong) {

        // Trace: count starts at 60, and the first tick arrives after 1000 ms and shows 59. The
        // sixtieth tick brings count to 0, which unsubscribes and restores the button, so a new
        // code can be requested about 60 seconds after success.
        count--;
        if(count == 0){
          subscriber.unsubscribe();
          UnClickStatu();
        }else {
          textFirstTextNum.setText(getString(R.string.forget_wait_text,count+""));
          sendBt.setTextColor(getResources().getColor(R.color.editWhiteGrey));
        }
      }
    };
    // Shows the starting value of 60 at once, because the interval's first tick comes only after
    // its one-second initial delay.
    textFirstTextNum.setText(getString(R.string.forget_wait_text,count+""));
    // Ticks are delivered on the main thread because onNext updates views.
    Observable.interval(1000, 1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber);
  }

  /**
   * A failure shows a one-button dialog whose button only dismisses it. The countdown is not
   * started.
   */
  @Override public void onSendEmailFailed(String msg) {
    final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity()
    );
    confirmDialog.setIcon(R.mipmap.dialog_error_icon)
            .setTitle(R.string.dialog_fail)
            .setContent(msg);
    confirmDialog.setOKText(R.string.dialog_try_2);
    confirmDialog.setOKListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        confirmDialog.dismiss();
      }
    });
    confirmDialog.showOneButton(false);
  }
}

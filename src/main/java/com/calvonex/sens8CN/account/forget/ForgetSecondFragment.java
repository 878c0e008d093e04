/*
 * Second reset step. It checks the entered code and sends it for verification. On success it
 * stores the code in the host activity and moves to ForgetThirdFragment.
 */
package com.calvonex.sens8CN.account.forget;

import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.EditText;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseMvpFragment;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.util.UtilSens8;

public class ForgetSecondFragment extends BaseMvpFragment<ForgetSecondView,ForgetSecondPresenter> implements ForgetSecondView {
  EditText codeEdit;

  @Override
  protected int getLayoutRes() {
    return R.layout.fragment_forget_second;
  }

  /**
   * The trimmed code must be non-empty and must pass isValidCode. With language zh, verification
   * also sends the account stored by the first step; otherwise only the code is sent.
   */
  void onClickVerify(){
      if (TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
        ((ForgetPasswordActivity)getActivity()).ShowErrorMsg(getString(R.string.please_enter_verification_code));
        return;
      }

      if(!UtilSens8.isValidCode(codeEdit.getText().toString().trim())){
        ((ForgetPasswordActivity)getActivity()).ShowErrorMsg(getString(R.string.common_error_illegal_characters));
        return;
      }

      if (PrefUtil.getInstance(getActivity()).getLocaleLanguage().equals("zh")) {
        presenter.phoneforgetPwdVerifyCode(codeEdit.getText().toString().trim(),((ForgetPasswordActivity)getActivity()).getEmail());
      }else{
        presenter.verifyCode(codeEdit.getText().toString().trim());
      }
  }

  private void ToThirdFragment(){
    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
    ForgetThirdFragment fragment_third = new ForgetThirdFragment();
    ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out,
            R.anim.push_right_out,R.anim.push_right_in);
    ft.replace(R.id.fragment_wrap, fragment_third);
    // The back-stack name "second" lets Back return to code entry.
    ft.addToBackStack("second").commit();
  }



  @Override public ForgetSecondPresenter createPresenter() {
    return new ForgetSecondPresenter(ManagerProvider.providerAccountManager());
  }



  @Override public void onCodeVerifySuccessful() {
    ((ForgetPasswordActivity)getActivity()).setCode(codeEdit.getText().toString().trim());
    ToThirdFragment();
  }

  @Override public void onCodeVerifyFailed(String msg) {
      // A failure only shows a toast, so the user can try again on this step.
      toastMessage(msg);
  }
}

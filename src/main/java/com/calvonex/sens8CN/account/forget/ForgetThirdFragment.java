/*
 * Final password-recovery screen: it takes a new password twice, checks it locally, then asks
 * ForgetThirdPresenter to apply it with the email and code held by the host
 * ForgetPasswordActivity. The host is cast to that activity in onCreate and in each error path, so
 * the fragment works only inside it. Focus listeners flag problems as the user leaves a field. The
 * change button repeats the checks, then picks the phone or email request by the stored locale.
 * Success finishes the activity; failure opens an error dialog.
 */
package com.calvonex.sens8CN.account.forget;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvonex.library.commons.view.ClearableEditText;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseMvpFragment;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.ui.view.ConfirmDialog;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.util.UtilSens8;
import com.calvonex.sens8CN.util.ValidationUtil;

public class ForgetThirdFragment extends BaseMvpFragment<ForgetThirdView, ForgetThirdPresenter>
        implements ForgetThirdView {

    @BindView(R.id.sign_up_password_edit)
    ClearableEditText pwdEdit;
    @BindView(R.id.sign_up_confirm_password_edit)
    ClearableEditText confirmPwdEdit;

    /**
     * Whether each field currently shows its text; both reset to false in onCreate, so the first
     * tap of each toggle switches that field to visible text.
     */
    private boolean showLoginPwd;
    private boolean showConfimPwd;
    /**
     * Read once from the host in onCreate and sent along with the new password; email is trimmed
     * when sent.
     */
    private String email;
    private String code;

    @OnClick(R.id.login_close)
    void LoginPwdTypeChange(View view) {
        showLoginPwd = !showLoginPwd;
        // Each tap flips the flag and switches between the visible-password and password
        // variations of TYPE_CLASS_TEXT.
        pwdEdit.setInputType(showLoginPwd ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD :
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Puts the cursor at the end of the trimmed text; for "abc  " it lands at 3, before the
        // trailing spaces.
        pwdEdit.setSelection(pwdEdit.getText().toString().trim().length());
        // The tapped toggle shows login_open while the text is visible and login_close while it is
        // masked.
        view.setBackgroundResource(showLoginPwd ? R.mipmap.login_open : R.mipmap.login_close);
    }

    @OnClick(R.id.confirm_login_close)
    void ConfirmPwdTypeChange(View view) {
        showConfimPwd = !showConfimPwd;
        confirmPwdEdit.setInputType(showConfimPwd ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD :
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        confirmPwdEdit.setSelection(confirmPwdEdit.getText().toString().trim().length());
        view.setBackgroundResource(showConfimPwd ? R.mipmap.login_open : R.mipmap.login_close);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the host to be ForgetPasswordActivity; any other host fails this cast.
        email = ((ForgetPasswordActivity) getActivity()).getEmail();
        code = ((ForgetPasswordActivity) getActivity()).getCode();
        showLoginPwd = false;
        showConfimPwd = false;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Set on every onStart; a View keeps a single focus listener, so a restart replaces the
        // earlier one instead of adding another.
        pwdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Checks run only when focus leaves the field, in this order: empty, shorter than
                // 8 characters, then ValidationUtil.isValidCode. Only the first failing rule is
                // shown, so "abc" reports the 8-character message.
                if (!hasFocus) {
                    if (TextUtils.isEmpty(pwdEdit.getText().toString())) {
                        ((ForgetPasswordActivity) getActivity()).ShowErrorMsg(getString(R.string.sign_in_password_empty));
                    } else if (pwdEdit.getText().toString().length() < 8) {
                        ((ForgetPasswordActivity) getActivity()).ShowErrorMsg(getString(R.string.password_least_8));
                    } else if (!ValidationUtil.isValidCode(pwdEdit.getText().toString())) {
                        ((ForgetPasswordActivity) getActivity()).ShowErrorMsg(getString(R.string.register_char_digit));
                    }
                }
            }
        });

        confirmPwdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Same three checks as the first field; whether the two fields match is checked
                // only by the change button.
                if (!hasFocus) {
                    if (TextUtils.isEmpty(confirmPwdEdit.getText().toString())) {
                        ((ForgetPasswordActivity) getActivity()).ShowErrorMsg(getString(R.string.sign_in_password_empty));
                    } else if (confirmPwdEdit.getText().toString().length() < 8) {
                        ((ForgetPasswordActivity) getActivity()).ShowErrorMsg(getString(R.string.password_least_8));
                    } else if (!ValidationUtil.isValidCode(confirmPwdEdit.getText().toString())) {
                        ((ForgetPasswordActivity) getActivity()).ShowErrorMsg(getString(R.string.register_char_digit));
                    }
                }
            }
        });

    }

    @OnClick(R.id.change)
    void onClickChange() {
        // Mismatch is tested first, so "abcd1234" against "abcd1235" reports not-match without
        // reaching the length or character checks.
        if (!pwdEdit.getText().toString().equals(confirmPwdEdit.getText().toString())) {
            ((ForgetPasswordActivity) getActivity()).ShowErrorMsg(getString(R.string.account_pwd_confirm_not_match));
            return;
        }

        // A positive result is used as a string resource id for the message; zero or below lets
        // the isValidCode check on the first field run next.
        int status = UtilSens8.checkPwd(pwdEdit.getText().toString(), confirmPwdEdit.getText().toString());
        if (status > 0) {
            ((ForgetPasswordActivity) getActivity()).ShowErrorMsg(getString(status));
            return;
        } else if (!ValidationUtil.isValidCode(pwdEdit.getText().toString())) {
            ((ForgetPasswordActivity) getActivity()).ShowErrorMsg(getString(R.string.register_char_digit));
            return;
        }
        //中文版
        if (PrefUtil.getInstance(getActivity()).getLocaleLanguage().equals("zh")) {
            // Locale "zh" sends the change through the phone request and any other locale through
            // the email request; both pass the stored code, the untrimmed password and the trimmed
            // email.
            presenter.phoneforgetPwdchange(code, pwdEdit.getText().toString(), email.trim());
        }
        //国际版
        else {
            presenter.changePwd(code, pwdEdit.getText().toString(), email.trim());
        }

    }

    /**
     * Closes the whole host activity, not just this fragment, which ends the recovery flow.
     */
    private void FinishToLogin() {
        getActivity().finish();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_forget_three;
    }

    @Override
    public ForgetThirdPresenter createPresenter() {
        // Each presenter gets its AccountManager from ManagerProvider.
        return new ForgetThirdPresenter(ManagerProvider.providerAccountManager());
    }

    @Override
    public void onPwdResetSuccessful() {
        FinishToLogin();
    }

    @Override
    public void onPwdResetFailed() {
        // Single-button error dialog whose OK only dismisses it, so the user stays on this screen
        // with the typed passwords and can retry.
        final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
        confirmDialog.setIcon(R.mipmap.dialog_error_icon).setTitle(R.string.dialog_fail).setContent(R.string.account_forget_pwd_rest_failed);
        confirmDialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.showOneButton(false);
    }
}

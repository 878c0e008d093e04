/*
 * Form for creating a new email account and linking it to the third-party login held by
 * EmailChooseActivity. sureClick() checks the inputs in order and shows the first failure in a
 * banner that hides itself after three seconds. When all checks pass, it sends the email, the
 * password and the bean's id, token, secret key and type to EmailExistPresenter with
 * BindingType.CREATE. loginSuccessful() opens MainActivity and closes the host.
 */
package com.calvonex.sens8CN.account.email;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.polok.flipview.FlipView;
import com.calvonex.library.commons.view.ClearableEditText;
import com.calvonex.sens8CN.MainActivity;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseMvpFragment;
import com.calvonex.sens8CN.entity.ThridPardBean;
import com.calvonex.sens8CN.http.model.request.AuthEntity;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.util.UtilSens8;

/**
 * Shares EmailExistView and EmailExistPresenter with EmailExistFragment; only the BindingType and
 * the final flag passed to the presenter differ.
 */
public class EmailCreateFragment extends BaseMvpFragment<EmailExistView, EmailExistPresenter> implements EmailExistView{
    ClearableEditText userEdit;
    ClearableEditText passwordEdit;
    FlipView eyeView;
    ClearableEditText confirmPasswordEdit;
    FlipView confirmEyeView;
    LinearLayout errorMsgLayout;
    TextView errorMsgText;
    void sureClick(){
        // Only the email is trimmed. A password of eight spaces therefore passes the length check,
        // while an email of spaces counts as empty.
        String emailS = userEdit.getText().toString().trim();
        String passwordS = passwordEdit.getText().toString();
        String cpasswordS = confirmPasswordEdit.getText().toString();

        // Checks run in a fixed order and stop at the first failure, so only one message shows at
        // a time. For example, an empty email with a mismatched confirmation reports only the
        // empty email.
        if (TextUtils.isEmpty(emailS)) {
            ShowErrorMsg(getResources().getString(R.string.account_email_can_not_empty));
            return;
        }
        if ( !UtilSens8.isEmail(emailS)) {
            ShowErrorMsg(getResources().getString(R.string.account_email_not_valid));
            return;
        }
        if (TextUtils.isEmpty(passwordS)) {
            ShowErrorMsg(getResources().getString(R.string.account_pwd_can_not_empty));
            return;
        }
        // Length counts characters: "abcdefg" (7) fails and "abcdefgh" (8) passes.
        if (passwordS.length() < 8) {
            ShowErrorMsg(getResources().getString(R.string.password_least_8));
            return;
        }
        if (TextUtils.isEmpty(cpasswordS)) {
            ShowErrorMsg(getResources().getString(R.string.account_pwd_confirm_empty));
            return;
        }
        // The confirmation gets its own empty and length checks before the match test, so a short
        // confirmation reports the length rule rather than a mismatch.
        if (cpasswordS.length() < 8) {
            ShowErrorMsg(getResources().getString(R.string.password_least_8));
            return;
        }
        if ( !passwordS.equals(cpasswordS)) {
            ShowErrorMsg(getResources().getString(R.string.account_pwd_confirm_not_match));
            return;
        }
        // Depends on the host being EmailChooseActivity; in any other activity the cast throws
        // ClassCastException.
        ThridPardBean thridPardBean = ((EmailChooseActivity)getActivity()).getThridPardBean();
        // The trimmed email fills both the first and the third arguments.
        presenter.loginWithThirdNewFlow(emailS, passwordS, emailS, thridPardBean.getId(), thridPardBean.getAccessToken(),
                thridPardBean.getSecretKey(), thridPardBean.getType(), AuthEntity.BindingType.CREATE, true);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle(R.string.account_create);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_email_create;
    }

    @Override
    public EmailExistPresenter createPresenter() {
        return new EmailExistPresenter(ManagerProvider.providerAccountManager());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        eyeView.setFlipViewChangeListener(new FlipView.FlipViewChangeListener() {
            @Override
            public void onFlipViewClick(FlipView view, boolean isFlipped) {
                // When isFlipped is true the text is masked; when false it is shown plainly.
                if(isFlipped) {
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end of the text after the transformation changes.
                passwordEdit.setSelection(passwordEdit.getText().toString().length());
            }
        });
        confirmEyeView.setFlipViewChangeListener(new FlipView.FlipViewChangeListener() {
            @Override
            public void onFlipViewClick(FlipView view, boolean isFlipped) {
                if(isFlipped) {
                    confirmPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    confirmPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                confirmPasswordEdit.setSelection(confirmPasswordEdit.getText().toString().length());
            }
        });
    }

    @Override
    public void loginSuccessful() {
        // Finishing the host removes the activity and its whole fragment back stack, so Back
        // cannot return to the form.
        MainActivity.launch(getActivity(), true);
        getActivity().finish();
    }
    /**
     * The text is updated on every call, but the three-second hide only starts when the banner was
     * hidden. A second error within that time replaces the text and vanishes with the first timer;
     * errors at 0 s and 2 s both disappear at 3 s.
     */
    public void ShowErrorMsg(String msg) {
        errorMsgText.setText(msg);
        if (errorMsgLayout.getVisibility() == View.GONE) {
            errorMsgLayout.setVisibility(View.VISIBLE);
            errorMsgLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    errorMsgLayout.setVisibility(View.GONE);
                }
            }, 3000);
        }
    }
}

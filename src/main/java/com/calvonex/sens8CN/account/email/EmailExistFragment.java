/*
 * Sign-in form for linking the third-party login held by EmailChooseActivity to an existing email
 * account. sureClick() validates the email and password and shows the first problem in a
 * self-hiding banner. It then sends them, with the bean's id, token, secret key and type, to
 * EmailExistPresenter as BindingType.EXISTED. One FlipView switches the password between masked
 * and plain text, and loginSuccessful() opens MainActivity and finishes the host.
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

public class EmailExistFragment extends BaseMvpFragment<EmailExistView, EmailExistPresenter> implements EmailExistView{
    ClearableEditText userEdit;
    ClearableEditText passwordEdit;
    FlipView eyeView;
    LinearLayout errorMsgLayout;
    TextView errorMsgText;
    /**
     * Unlike the create form there is no minimum length or confirmation check, so any nonempty
     * password is sent; for example, "a" passes.
     */
    void sureClick(){
        String emailS = userEdit.getText().toString().trim();
        String passwordS = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(emailS)) {
            ShowErrorMsg(getResources().getString(R.string.account_email_can_not_empty));
            return;
        }
        // UtilSens8.isEmail decides the format; an empty string has already been rejected above.
        if ( !UtilSens8.isEmail(emailS)) {
            ShowErrorMsg(getResources().getString(R.string.account_email_not_valid));
            return;
        }
        if (TextUtils.isEmpty(passwordS)) {
            ShowErrorMsg(getResources().getString(R.string.account_pwd_can_not_empty));
            return;
        }
        // The cast requires EmailChooseActivity as host, whose bean comes from the launch intent.
        ThridPardBean thridPardBean = ((EmailChooseActivity)getActivity()).getThridPardBean();
        // Same call as the create form, except for BindingType.EXISTED and false instead of true
        // as the last argument.
        presenter.loginWithThirdNewFlow(emailS, passwordS, emailS, thridPardBean.getId(), thridPardBean.getAccessToken(),
                thridPardBean.getSecretKey(), thridPardBean.getType(), AuthEntity.BindingType.EXISTED, false);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle(R.string.third_part_8);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_email_exist;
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
                // When isFlipped is true the password is masked; when false it is shown plainly.
                if(isFlipped) {
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                passwordEdit.setSelection(passwordEdit.getText().toString().length());
            }
        });
    }
    /**
     * As in the create form, the hide timer only starts when the banner was hidden, so later
     * messages share the first three-second window.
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

    @Override
    public void loginSuccessful() {
        MainActivity.launch(getActivity(), true);
        getActivity().finish();
    }
}

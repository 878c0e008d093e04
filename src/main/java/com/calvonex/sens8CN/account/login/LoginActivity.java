package com.calvonex.sens8CN.account.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.ViewStubCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvonex.library.commons.view.ClearableEditText;
import com.calvonex.sens8CN.MainActivity;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.account.email.EmailChooseActivity;
import com.calvonex.sens8CN.account.forget.ForgetPasswordActivity;
import com.calvonex.sens8CN.account.profile.FirstProfileActivity;
import com.calvonex.sens8CN.account.wxlogin.WXLoginEnterPhoneActivity;
import com.calvonex.sens8CN.analytics.AnalyticsManager;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.entity.ThridPardBean;
import com.calvonex.sens8CN.http.RetrofitHelper;
import com.calvonex.sens8CN.http.model.WechatUserInfo;
import com.calvonex.sens8CN.listener.OauthListener;
import com.calvonex.sens8CN.logic.FaceBookOauthManager;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.logic.TwitterOauthManager;
import com.calvonex.sens8CN.me.SimpleWebActivity;
import com.calvonex.sens8CN.ui.view.LoginTabView;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.util.UtilSens8;
import com.google.gson.Gson;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Sign-in screen. The sign_up tab signs in with a phone and an SMS code (a new phone gets a new
 * account and goes on to FirstProfileActivity); the sign_in tab signs in with an account (phone or
 * e-mail) and a password, and from there creates an account (phone with code, or e-mail) or
 * resets a forgotten password. WeChat, Facebook and Twitter sign in through their services. A
 * long press on the logo shows the server panel.
 */
public class LoginActivity extends BaseMvpActivity<LoginView, LoginPresenter> implements LoginView {

    private static final String URL_USER_AGREEMENT = "https://api.company.example/page/user-agreement";
    private static final String URL_PRIVACY_POLICY = "https://api.company.example/page/privacy-policy";

    // Bound by LoginActivity_ViewBinding.
    LoginTabView signUp;
    LoginTabView signIn;
    ViewStubCompat signUpCompat;
    ViewStubCompat signInCompat;
    ViewGroup ll_test;
    Button choose_button;
    EditText login_text;
    EditText websocket_text;
    TextView loginIpAddress;
    LinearLayout toastLayout;
    TextView mToastContent;
    /**
     * In the user_sign_up stub, so null until that stub is inflated.
     */
    ClearableEditText verificaEdt;
    TextView tvTerms;
    TextView tvPP;
    ClearableEditText loginUserNameEdt;
    TextView vertifyTxtBtn;

    private View codeRow;
    private View signUpLayout;
    private View signInLayout;
    private ClearableEditText passwordEdt;
    private TextView registerSwitchTxt;

    /**
     * true: the sign_up tab (phone and code); false: the sign_in tab (account and password).
     */
    private boolean isCodeTab = true;
    /**
     * Creating an account from the sign_in tab: code (for a phone) and password.
     */
    private boolean isRegister = false;
    /**
     * True while the code countdown runs; new code requests wait for vertifyTimeEnd.
     */
    private boolean hasGetVertify = false;

    // What the registration steps hand on to the sign-in that follows them.
    private String registerAccount;
    private String registerPassword;

    private WechatUserInfo wechatUserInfo;
    private ThridPardBean thridPardBean;
    private FaceBookOauthManager faceBookOauthManager;
    private TwitterOauthManager twitterOauthManager;

    public static void launch(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter(ManagerProvider.providerAccountManager());
    }

    @Override
    protected boolean isShowNavigation() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle(R.string.login_title);
        codeRow = findViewById(R.id.login_code_row);
        tvTerms.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvPP.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        signUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCodeTab(true);
            }
        });
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCodeTab(false);
            }
        });
        findViewById(R.id.login_facebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                facebookLogin();
            }
        });
        findViewById(R.id.login_twitter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                twitterLogin();
            }
        });
        showCodeTab(true);
    }

    @Override
    protected void onDestroy() {
        presenter.unVertifyTime();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The sign-in services answer through the activity result.
        if (faceBookOauthManager != null) {
            faceBookOauthManager.getCallbackManager().onActivityResult(requestCode, resultCode, data);
        }
        if (twitterOauthManager != null) {
            twitterOauthManager.getmTwitterAuthClient().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Shows the phone-and-code tab or the account-and-password tab, inflating its stub the first
     * time.
     */
    private void showCodeTab(boolean codeTab) {
        isCodeTab = codeTab;
        isRegister = false;
        signUp.setChecked(codeTab);
        signIn.setChecked(!codeTab);
        if (signUpLayout == null) {
            signUpLayout = signUpCompat.inflate();
            verificaEdt = (ClearableEditText) signUpLayout.findViewById(R.id.sign_up_verify_edt);
        }
        if (!codeTab && signInLayout == null) {
            signInLayout = signInCompat.inflate();
            passwordEdt = (ClearableEditText) signInLayout.findViewById(R.id.login_password_edt);
            registerSwitchTxt = (TextView) signInLayout.findViewById(R.id.login_register_switch);
            registerSwitchTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchRegister();
                }
            });
            signInLayout.findViewById(R.id.login_forget_password).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ForgetPasswordActivity.launch(LoginActivity.this);
                }
            });
        }
        refreshMode();
    }

    private void switchRegister() {
        isRegister = !isRegister;
        refreshMode();
    }

    private void refreshMode() {
        codeRow.setVisibility(isCodeTab || isRegister ? View.VISIBLE : View.GONE);
        if (signInLayout != null) {
            signInLayout.setVisibility(isCodeTab ? View.GONE : View.VISIBLE);
        }
        if (registerSwitchTxt != null) {
            registerSwitchTxt.setText(isRegister ? R.string.login_back_to_sign_in : R.string.account_create);
        }
        loginUserNameEdt.setHint(isCodeTab ? R.string.login_email : R.string.login_username_hint);
        ((TextView) findViewById(R.id.signInBtn)).setText(isRegister ? R.string.account_create : R.string.login_sign_in);
    }

    private String getAccount() {
        return loginUserNameEdt.getText().toString().trim();
    }

    private String getCode() {
        return verificaEdt == null ? "" : verificaEdt.getText().toString().trim();
    }

    private String getPassword() {
        return passwordEdt == null ? "" : passwordEdt.getText().toString().trim();
    }

    /**
     * get_verification: a sign-in code on the code tab, a registration code when creating an
     * account with a phone.
     */
    void getVertify() {
        if (hasGetVertify) {
            return;
        }
        String phone = getAccount();
        if (TextUtils.isEmpty(phone)) {
            t(getString(R.string.login_email));
        } else if (!UtilSens8.isPhone(phone)) {
            t(getString(R.string.login_phone_not_valid));
        } else if (isRegister) {
            // The countdown starts when the code is sent (phoneRegForSmsSuccess).
            presenter.phoneRegForSms(phone);
        } else {
            presenter.getVertifyByHttp(phone);
            if (verificaEdt != null) {
                verificaEdt.requestFocus();
            }
            presenter.vertifyTime();
        }
    }

    /**
     * signInBtn: signs in, or creates the account, with what the current tab shows.
     */
    void doNewLogin() {
        String account = getAccount();
        if (TextUtils.isEmpty(account)) {
            t(getString(isCodeTab ? R.string.login_email : R.string.login_username_empty));
            return;
        }
        if (isCodeTab) {
            String code = getCode();
            if (!UtilSens8.isPhone(account)) {
                t(getString(R.string.login_phone_not_valid));
            } else if (TextUtils.isEmpty(code)) {
                t(getString(R.string.please_enter_verification_code));
            } else {
                showProgressDialog(R.string.login_progress_msg, true);
                presenter.loginByPhoneSMS(account, code);
            }
            return;
        }
        String password = getPassword();
        boolean isPhone = UtilSens8.isPhone(account);
        if (!isPhone && !UtilSens8.isEmail(account)) {
            t(getString(R.string.login_username_not_valid));
        } else if (TextUtils.isEmpty(password)) {
            t(getString(R.string.sign_in_password_empty));
        } else if (isRegister) {
            // Both checks toast and return true when the password is too short or too long.
            if (UtilSens8.checkStringLenthIsLess8InContext(password, this)
                    || UtilSens8.checkStringLenthIsMorethan20InContext(password, this)) {
                return;
            }
            registerAccount = account;
            registerPassword = password;
            if (isPhone) {
                String code = getCode();
                if (TextUtils.isEmpty(code)) {
                    t(getString(R.string.please_enter_verification_code));
                } else {
                    // Then registerByPhone (phoneRegAuthSmsSuccess) and the sign-in. The account
                    // manager puts its first argument in auth/code's {code} path and its second in
                    // phoneNumber, so the code goes first (as ForgetSecondFragment passes it).
                    presenter.phoneRegAuthSms(code, account);
                }
            } else {
                // Then polls until the mail is confirmed (verifyEmailSuccessful).
                presenter.register(account, password);
            }
        } else if (isPhone) {
            presenter.loginByPhone(account, password);
        } else {
            showProgressDialog(R.string.login_progress_msg, true);
            presenter.login(account, password);
        }
    }

    void clickTerms() {
        SimpleWebActivity.launch(this, URL_USER_AGREEMENT, getString(R.string.user_agreement));
    }

    void clickPP() {
        SimpleWebActivity.launch(this, URL_PRIVACY_POLICY, getString(R.string.privacy_policy));
    }

    void clickAgree() {
        t(getString(R.string.agree_tips));
    }

    void wxLogin() {
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // The WeChat fields (openid, unionid, nickname, headimgurl) are WechatUserInfo's.
                Gson gson = new Gson();
                wechatUserInfo = gson.fromJson(gson.toJson(data), WechatUserInfo.class);
                showProgressDialog(R.string.login_progress_msg, true);
                presenter.loginByWeChart(wechatUserInfo);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                t(getString(R.string.third_part_login_failed, getString(R.string.login_wechat)));
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                t(getString(R.string.third_part_login_cancel, getString(R.string.login_wechat)));
            }
        });
    }

    private void facebookLogin() {
        if (faceBookOauthManager == null) {
            faceBookOauthManager = new FaceBookOauthManager(this, oauthListener);
        }
        faceBookOauthManager.login(this);
    }

    private void twitterLogin() {
        if (twitterOauthManager == null) {
            twitterOauthManager = new TwitterOauthManager(this, oauthListener);
        }
        twitterOauthManager.login(this);
    }

    /**
     * A Facebook or Twitter user is checked with the server: a known one signs in
     * (onVertifyThirdPartSuccessful), an unknown one links an e-mail account (onGoAddEmail).
     */
    private final OauthListener oauthListener = new OauthListener() {
        @Override
        public void onStartGetAuthInfo() {
            showProgressDialog(R.string.loading, true);
        }

        @Override
        public void onFailed(String error) {
            dissProgressDialog();
            t(error);
        }

        @Override
        public void onAuthSuccess(String platform, String userName, String uid, String token, String extra) {
            thridPardBean = new ThridPardBean();
            thridPardBean.setId(uid);
            thridPardBean.setAccessToken(token);
            thridPardBean.setSecretKey(extra);
            thridPardBean.setType(platform);
            showProgressDialog(R.string.loading, true);
            // The account manager hands these on as auth/verify/{thirdPartyType}/user/{userId}.
            presenter.VertifyThirdPart(platform, uid);
        }
    };

    void dialogchoose() {
        String address = login_text.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            t(getString(R.string.login_server_hint));
            return;
        }
        // Retrofit needs the base URL to end with "/".
        if (!address.endsWith("/")) {
            address = address + "/";
        }
        PrefUtil.getInstance(this).setSens8Ip(address);
        // Requests made from now on go to the new server.
        RetrofitHelper.get().reinitRetrofit();
        ManagerProvider.modifyAccountManager();
        ManagerProvider.modifyDeviceManager();
        presenter.setAccountManager(ManagerProvider.providerAccountManager());
        showServers();
    }

    void websocketChoose() {
        String address = websocket_text.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            t(getString(R.string.login_websocket_hint));
            return;
        }
        if (!address.endsWith("/")) {
            address = address + "/";
        }
        PrefUtil.getInstance(this).setChooseIp(address);
        showServers();
    }

    /**
     * Long press on the logo: shows or hides the server panel.
     */
    boolean login_icon() {
        if (ll_test.getVisibility() == View.VISIBLE) {
            ll_test.setVisibility(View.GONE);
        } else {
            login_text.setText(PrefUtil.getInstance(this).getSens8Ip());
            websocket_text.setText(PrefUtil.getInstance(this).getChooseIp());
            showServers();
            ll_test.setVisibility(View.VISIBLE);
        }
        return true;
    }

    private void showServers() {
        loginIpAddress.setText(getString(R.string.login_server_current,
                PrefUtil.getInstance(this).getSens8Ip(), PrefUtil.getInstance(this).getChooseIp()));
    }

    @Override
    public void wxNeedBind() {
        dissProgressDialog();
        WXLoginEnterPhoneActivity.Launch(this, wechatUserInfo);
    }

    @Override
    public void loginSuccessful(boolean isWeChart, boolean isNewUser) {
        dissProgressDialog();
        if (isWeChart) {
            AnalyticsManager.getInstance().onEvent("wx_login_success");
        }
        if (isNewUser) {
            FirstProfileActivity.launch(this);
        } else {
            MainActivity.launch(this, true);
        }
        finish();
    }

    @Override
    public void phoneRegForSmsSuccess() {
        if (verificaEdt != null) {
            verificaEdt.requestFocus();
        }
        presenter.vertifyTime();
    }

    @Override
    public void phoneRegForSmsFailed(String error) {
        ShowErrorMessage(TextUtils.isEmpty(error) ? getString(R.string.login_code_failed) : error);
    }

    @Override
    public void phoneRegAuthSmsSuccess() {
        presenter.registerByPhone(registerAccount, registerPassword);
    }

    @Override
    public void phoneRegAuthSmsFailed(String error) {
        ShowErrorMessage(TextUtils.isEmpty(error) ? getString(R.string.please_enter_verification_code) : error);
    }

    @Override
    public void registerByPhoneSuccess() {
        presenter.loginByPhone(registerAccount, registerPassword);
    }

    @Override
    public void registerByPhoneFailed() {
        ShowErrorMessage(getString(R.string.login_register_failed));
    }

    @Override
    public void verifyEmailSuccessful() {
        showProgressDialog(R.string.login_progress_msg, true);
        presenter.login(registerAccount, registerPassword);
    }

    @Override
    public void registerFailed(String error) {
        ShowErrorMessage(TextUtils.isEmpty(error) ? getString(R.string.login_register_failed) : error);
    }

    @Override
    public void loginFailed(int errorCode, String errorMsg) {
        dissProgressDialog();
        ShowErrorMessage(TextUtils.isEmpty(errorMsg) ? getString(R.string.login_failed) : errorMsg);
    }

    @Override
    public void vertifyTime(int vertifyTimeCount) {
        hasGetVertify = true;
        vertifyTxtBtn.setText(getString(R.string.forget_wait_text, String.valueOf(vertifyTimeCount)));
    }

    @Override
    public void vertifyTimeEnd() {
        hasGetVertify = false;
        vertifyTxtBtn.setText(R.string.forget_first_button);
    }

    @Override
    public void onVertifyThirdPartSuccessful() {
        // The account manager sends these four as the login's userName, provideUserId, key and
        // secret, as EmailExistFragment's sign-in sends the id, token and secret.
        presenter.loginThirdPart(thridPardBean.getType(), thridPardBean.getId(), thridPardBean.getId(),
                thridPardBean.getAccessToken(), thridPardBean.getSecretKey());
    }

    @Override
    public void onGoAddEmail() {
        EmailChooseActivity.launch(this, thridPardBean);
    }
}

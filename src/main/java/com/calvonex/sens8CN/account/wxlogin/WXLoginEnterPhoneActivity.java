/*
 * Collects a phone number and verification code to tie a WeChat identity to an account. onCreate
 * reads the WechatUserInfo passed by Launch and shows its nickname and avatar. The code button
 * asks WXLoginEnterPhonePresenter to send a code and run a countdown, which reports back through
 * vertifyTime and vertifyTimeEnd. The open button validates input and calls loginByWeChart. The
 * presenter answers with loginSuccessful, loginFailed or phoneHasDone, and phoneHasDone forwards
 * the submitted phone, code and user info to WXLoginBindPhoneActivity.
 */
package com.calvonex.sens8CN.account.wxlogin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvonex.library.commons.view.ClearableEditText;
import com.calvonex.sens8CN.MainActivity;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.analytics.AnalyticsManager;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.http.model.WechatUserInfo;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.ui.view.ConfirmDialog;
import com.calvonex.sens8CN.util.GlideUtil;
import com.calvonex.sens8CN.util.UtilSens8;

public class WXLoginEnterPhoneActivity extends BaseMvpActivity<WXLoginEnterPhoneView, WXLoginEnterPhonePresenter> implements WXLoginEnterPhoneView {

    @BindView(R.id.tv_terms)
    TextView tvTerms;
    @BindView(R.id.tv_pp)
    TextView tvPP;
    @BindView(R.id.wx_enter_username)
    ClearableEditText phoneEdt;
    @BindView(R.id.wx_enter_vertify)
    ClearableEditText vertifyEdt;
    @BindView(R.id.wxSignInBtn)
    AppCompatButton vertifyBtn;
    @BindView(R.id.user_wx_icon_img)
    ImageView wxUserIconImg;
    @BindView(R.id.user_wx_name_text)
    TextView wxUserNameText;

    /**
     * True while a countdown runs: vertifyTime sets it and vertifyTimeEnd clears it. The code
     * button ignores taps in between.
     */
    private boolean hasGetVertify = false;

    /**
     * Saved on each bind attempt so that phoneHasDone passes exactly what was submitted to the
     * next screen.
     */
    private String bindPhone;
    private String bindVertify;
    private WechatUserInfo wechatUserInfo;

    @OnClick(R.id.tv_terms)
    public void clickTerms() {
        Intent intent = new Intent();
        // A plain ACTION_VIEW intent lets the system choose the app that opens the page.
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse("https://api.vendor.example/page/user-agreement");
        intent.setData(content_url);
        startActivity(intent);
    }

    @OnClick(R.id.tv_pp)
    public void clickPP() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse("https://api.vendor.example/page/privacy-policy");
        intent.setData(content_url);
        startActivity(intent);
    }

    @OnClick(R.id.wxSignInBtn)
    public void getVertifyByHttp() {
        // Stops a second code request while the countdown shown on this button is running.
        if (hasGetVertify) {
            return;
        }
        // Input is checked in order: empty first, then format via UtilSens8.isPhone. Only a number
        // that passes both reaches the presenter.
        String phone = phoneEdt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            t(getString(R.string.login_email));
        } else if (!UtilSens8.isPhone(phone)) {
            t(getString(R.string.account_email_not_valid));
        } else if (UtilSens8.isPhone(phone)) {
            // The code request and the countdown start together, so the button locks before the
            // request has answered.
            presenter.getVertifyByHttp(phone);
            if (vertifyEdt != null) {
                vertifyEdt.requestFocus();
            }
            presenter.vertifyTime();
        } else {
            t(getString(R.string.toast_email_error));
        }
    }

    @OnClick(R.id.open_button)
    public void bindPhone() {
        // Both fields are trimmed so stray spaces neither fail the phone check nor reach the
        // server.
        bindPhone = phoneEdt.getText().toString().trim();
        bindVertify = vertifyEdt.getText().toString().trim();
        if (TextUtils.isEmpty(bindPhone)) {
            t(getString(R.string.login_email));
        } else if (!UtilSens8.isPhone(bindPhone)) {
            t(getString(R.string.account_email_not_valid));
        } else if (TextUtils.isEmpty(bindVertify)) {
            t(getString(R.string.forget_second));
        } else {
            // Sends the wechatUserInfo received in onCreate together with the phone and code.
            presenter.loginByWeChart(bindPhone, bindVertify, wechatUserInfo);
        }
    }

    @OnClick(R.id.agree)
    public void clickAgree() {
        // The agree control only shows a hint; nothing here records consent.
        t(getString(R.string.agree_tips));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The key must match the one Launch uses. The nickname and avatar lines below dereference
        // this object, so this screen expects Launch to have supplied it.
        wechatUserInfo = (WechatUserInfo) getIntent().getSerializableExtra("wx_userinfo");

        setContentView(R.layout.wx_loginenterphone_act_layout);
        setTitle(R.string.bind_wx_title);

        wxUserNameText.setText(wechatUserInfo.getNickname());
        GlideUtil.loadRoundImageViewWithHolder(WXLoginEnterPhoneActivity.this, wechatUserInfo.getHeadimgurl(), wxUserIconImg, R.mipmap.default_profile);

        // 为TextView显示下划线
        tvTerms.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvPP.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    public WXLoginEnterPhonePresenter createPresenter() {
        return new WXLoginEnterPhonePresenter(ManagerProvider.providerAccountManager());
    }

    public static void Launch(Context context, WechatUserInfo wechatUserInfo) {
        Intent intent = new Intent(context, WXLoginEnterPhoneActivity.class);
        intent.putExtra("wx_userinfo", wechatUserInfo);
        context.startActivity(intent);
    }

    @Override
    public void vertifyTime(int time) {
        hasGetVertify = true;
        // Each tick shows the remaining count, for example 42 becomes "42 S".
        vertifyBtn.setText(time + " S");
    }

    @Override
    public void vertifyTimeEnd() {
        hasGetVertify = false;
        // Restores the button's original label once the countdown ends.
        vertifyBtn.setText(getString(R.string.forget_first_button));
    }

    @Override
    public void phoneHasDone(int typeCode) {
        // typeCode from the presenter decides which prompt the bind screen shows: 21003 or any
        // other value.
        WXLoginBindPhoneActivity.Launch(WXLoginEnterPhoneActivity.this, typeCode, bindPhone, bindVertify, wechatUserInfo);
    }

    @Override
    public void loginFailed(final int code, String msg) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(WXLoginEnterPhoneActivity.this);
        confirmDialog.setIcon(R.mipmap.dialog_error_icon)
                .setTitle(R.string.dialog_fail)
                .setContent(msg);
        confirmDialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        // For 10105 the dialog keeps its default OK text, and for 10118 and 10202 it uses
        // R.string.ok. Every code shows the message in a one-button dialog that closes on OK.
        if (code == 10105) {
            // do nothing
        } else if (code == 10118 || code == 10202) {
            confirmDialog.setOKText(R.string.ok);
        }
        confirmDialog.showOneButton(false);
    }

    @Override
    public void loginSuccessful() {
        // analysis 统计微信登录成功
        AnalyticsManager.getInstance().onEvent("wx_login_success");

        // Navigation after success is left to MainActivity.LaunchNewTask; this screen does not
        // finish itself.
        MainActivity.LaunchNewTask(WXLoginEnterPhoneActivity.this, true);
    }
}

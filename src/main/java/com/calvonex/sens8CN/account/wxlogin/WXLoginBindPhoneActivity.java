/*
 * Confirms binding a WeChat identity to a phone number that already has an account. Launch packs
 * the type code, phone, verification code and WeChat user info into the Intent, and onCreate reads
 * them back and picks the prompt text from the type code. The bind button hands the same phone,
 * code and user info to WXLoginBindPhonePresenter, which answers through loginSuccessful. The
 * change-phone button backs out to the previous screen.
 */
package com.calvonex.sens8CN.account.wxlogin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvonex.sens8CN.MainActivity;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.analytics.AnalyticsManager;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.http.model.WechatUserInfo;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.util.GlideUtil;
import com.calvonex.sens8CN.util.PrefUtil;

public class WXLoginBindPhoneActivity extends BaseMvpActivity<WXLoginBindPhoneView, WXLoginBindPhonePresenter> implements WXLoginBindPhoneView {

    @BindView(R.id.user_icon_img)
    ImageView userIconImg;
    @BindView(R.id.bind_text)
    TextView bindText;
    @BindView(R.id.user_phone_text)
    TextView userPhoneTxt;

    /**
     * Selects the prompt: 21003 shows the replace-the-other-WeChat message, and any other value
     * shows the already-registered message. It defaults to 21002 when the extra is absent.
     */
    private int typeCode;
    private String phone;
    private String vertify;
    private String userIconUrl;
    private WechatUserInfo wechatUserInfo;

    @OnClick(R.id.change_phone_button)
    public void ChangePhone() {
        // Going back lets the user enter a different number on the screen that launched this one.
        onBackPressed();
    }

    @OnClick(R.id.bind_button)
    public void doBind() {
        // Reuses the phone and code received through the Intent, so the user does not type them
        // again; success comes back through loginSuccessful.
        presenter.loginByWeChart(phone, vertify, wechatUserInfo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The avatar is read from stored preferences, not from wechatUserInfo; when it is empty,
        // the image view keeps its layout default.
        userIconUrl = PrefUtil.getInstance(SensApp.get()).getUserIcon();
        typeCode = getIntent().getIntExtra("type_code", 21002);
        phone = getIntent().getStringExtra("phone");
        vertify = getIntent().getStringExtra("vertify");
        wechatUserInfo = (WechatUserInfo) getIntent().getSerializableExtra("wechat_userinfo");

        setContentView(R.layout.wx_loginbindphone_act_layout);
        setTitle(R.string.bind_wx_title);

        if (typeCode == 21002) {
            bindText.setText("该手机号已经注册过守护侠平台\n建议您微信绑定此账号");
        } else if (typeCode == 21003) {
            bindText.setText("该手机号已绑定过其他微信\n是否替换原微信");
        } else {
            bindText.setText("该手机号已经注册过守护侠平台\n建议您微信绑定此账号");
        }
        userPhoneTxt.setText(phone);

        if (!TextUtils.isEmpty(userIconUrl)) {
            GlideUtil.loadRoundImageViewWithHolder(WXLoginBindPhoneActivity.this, userIconUrl, userIconImg, R.mipmap.default_profile);
        }

    }

    @Override
    public WXLoginBindPhonePresenter createPresenter() {
        return new WXLoginBindPhonePresenter(ManagerProvider.providerAccountManager());
    }

    public static void Launch(Context context,
                              int typeCode,
                              String phone,
                              String vertify,
                              WechatUserInfo wechatUserInfo) {
        Intent intent = new Intent(context, WXLoginBindPhoneActivity.class);
        // These keys must match the ones onCreate reads. A mismatch yields null strings and the
        // default type code 21002.
        intent.putExtra("type_code", typeCode);
        intent.putExtra("phone", phone);
        intent.putExtra("vertify", vertify);
        intent.putExtra("wechat_userinfo", wechatUserInfo);
        context.startActivity(intent);
    }

    @Override
    public void loginSuccessful() {
        // analysis 统计微信登录成功
        AnalyticsManager.getInstance().onEvent("wx_login_success");

        // Navigation after success is left to MainActivity.LaunchNewTask; this screen does not
        // finish itself here.
        MainActivity.LaunchNewTask(WXLoginBindPhoneActivity.this, true);
    }
}

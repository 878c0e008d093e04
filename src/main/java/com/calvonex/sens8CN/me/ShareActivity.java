/*
 * Invite screen: the user enters a contact, which is validated locally before SharePresenter is
 * asked to look it up for the current home. The presenter then calls back either with success,
 * shown in a dialog that closes the screen, or with an invitation template that is handed to an
 * email app or an SMS app. homeId comes from the launching intent and is 0 when none was given.
 */
package com.calvonex.sens8CN.me;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvonex.library.commons.view.ClearableEditText;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.analytics.AnalyticsManager;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.http.model.InviteMailModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.ui.view.ConfirmDialog;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.FilterHtml;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.util.UtilSens8;

import java.util.List;

public class ShareActivity extends BaseMvpActivity<ShareView, SharePresenter> implements ShareView {
    @BindView(R.id.share_et)
    ClearableEditText emailET;
    private long homeId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0 means no home; onSharedSuccess picks the home-invite message only when homeId is above
        // 0.
        homeId = getIntent().getLongExtra("home_id", 0);
        setContentView(R.layout.activity_share);
        setTitle(R.string.share_title);
    }

    @Override
    public SharePresenter createPresenter() {
        return new SharePresenter(ManagerProvider.providerDeviceManager(), ManagerProvider.providerAccountManager(),this);
    }
    @OnClick(R.id.share_email_btn)
    void shareBtn() {
        UtilSens8.limitButtonClickForAwhile(findViewById(R.id.share_email_btn));
        // Trimmed before the checks, so an entry of only spaces counts as empty.
        String email = emailET.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            t(getString(R.string.share_content));
            return;
        }

        // With the locale language "zh" the entry must be a phone number; for every other language
        // it must be an email address. Both failures show the same message.
        if(PrefUtil.getInstance(this).getLocaleLanguage().equals("zh")){
            if (!UtilSens8.isPhone(email)) {
                t(getString(R.string.account_email_not_valid));
                return;
            }
        }else {
            if (!UtilSens8.isEmail(email)) {
                t(getString(R.string.account_email_not_valid));
                return;
            }
        }

        // String.equals is case-sensitive, so an entry that differs from the account email only in
        // letter case does not match here.
        if (email.equals(ManagerProvider.providerAccountManager().getLoginUserInfo().getEmail())) {
            t(getString(R.string.not_share_for_yourself));
            return;
        }

        UtilSens8.closeSoftKeyboard(ShareActivity.this);
        AnalyticsManager.getInstance().onEvent("invite_device");
        // The keyboard is closed and the event logged before the request; results come back
        // through the ShareView callbacks.
        presenter.searchEmail(homeId, email);
    }


    /**
     * Without a home id the extra is absent and onCreate falls back to 0.
     */
    public static void launch(Context context) {
        Intent i = new Intent();
        i.setClass(context, ShareActivity.class);
        context.startActivity(i);
    }

    public static void launch(Context context, long homeId) {
        Intent i = new Intent();
        i.setClass(context, ShareActivity.class);
        i.putExtra("home_id", homeId);
        context.startActivity(i);
    }

    @Override
    public void onSharedSuccess(String toEmail) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(this);
        // The chosen string is formatted with the invitee as its argument.
        confirmDialog.setIcon(R.mipmap.dialog_success_icon).setTitle(R.string.dialog_succee)
                .setContent(String.format(getString(homeId > 0 ? R.string.invite_home_success : R.string.invite_success), toEmail));
        confirmDialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                finish();
            }
        });
        confirmDialog.setOKText(R.string.ok);
        confirmDialog.showOneButton(false);
    }

    @Override
    public void onGetEmailTemp(String email, InviteMailModel model) {
        // The message/rfc822 type limits the chooser to apps that handle email; tags are stripped
        // from the template body and the rest is parsed as HTML into styled text.
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, model.getSubject());
        emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(FilterHtml.delHTMLTag(model.getMailContent())));
        PackageManager packageManager = getPackageManager();
        // If no activity can handle the intent, the user gets a toast instead of an empty chooser.
        List activities = packageManager.queryIntentActivities(emailIntent, 0);
        boolean isIntentSafe = activities.size() > 0;
        if (!isIntentSafe) {
            t(getString(R.string.app_not_find_any_application));
            return;
        }
        // A failure to start the chooser is caught and reported with a toast.
        try {
            startActivity(Intent.createChooser(emailIntent, getString(R.string.app_crash_send_mail)));
        } catch (Exception e) {
            e.printStackTrace();
            t(getString(R.string.app_crash_not_find_any_application));
        }
    }

    @Override
    public void onGetPhoneTemp(String phoneNo, InviteMailModel model) {

        DebugLog.d("onGetPhoneTemp ---> " + Html.fromHtml(FilterHtml.delHTMLTag(model.getMailContent())).toString().trim());

        // 调用系统发信息
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("smsto:" + phoneNo));//联系人的电话号码，此处进行了加号的拼接
        // The SMS gets the mail content as plain text, with HTML tags stripped as on the email path.
        intent.putExtra("sms_body", Html.fromHtml(FilterHtml.delHTMLTag(model.getMailContent())).toString().trim());
        // With no app to handle smsto, nothing happens and no message is shown.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }


    }
}

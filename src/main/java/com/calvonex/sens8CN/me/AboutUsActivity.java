/*
 * Shows the About screen: a title, a version line built from the build's version name and code,
 * and two rows that each open a fixed page in SimpleWebActivity under a localized title.
 */
package com.calvonex.sens8CN.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calvonex.sens8CN.BuildConfig;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseActivity;

/**
 * About page of the Me tab: the app's name and version, and the user agreement and privacy policy
 * that the first-run policy popup links to.
 */
public class AboutUsActivity extends BaseActivity {

    /**
     * Fixed addresses of the two pages. Only the two row listeners below read them.
     */
    private static final String URL_USER_AGREEMENT = "https://api.company.example/page/user-agreement";
    private static final String URL_PRIVACY_POLICY = "https://api.company.example/page/privacy-policy";

    public static void launch(Context context) {
        context.startActivity(new Intent(context, AboutUsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // After the title, the version text is filled from the about_version format with
        // VERSION_NAME first and VERSION_CODE second, so that string must take two arguments in
        // that order.
        setTitle(R.string.about_us);
        ((TextView) findViewById(R.id.about_version_txt)).setText(
                getString(R.string.about_version, BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE));
        findViewById(R.id.about_agreement_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AboutUsActivity.this is needed because plain this is the listener. Since that
                // context is an activity, FAQActivity.launch adds no NEW_TASK flag.
                SimpleWebActivity.launch(AboutUsActivity.this, URL_USER_AGREEMENT, getString(R.string.user_agreement));
            }
        });
        findViewById(R.id.about_policy_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleWebActivity.launch(AboutUsActivity.this, URL_PRIVACY_POLICY, getString(R.string.privacy_policy));
            }
        });
    }
}

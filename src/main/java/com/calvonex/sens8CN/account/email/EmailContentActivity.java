/*
 * Shows a given title and text: launch() puts both in the intent, and onCreate() sets the title
 * and fills nickNameTV with the text.
 */
package com.calvonex.sens8CN.account.email;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseActivity;

public class EmailContentActivity extends BaseActivity {
    public static final String EXTRA_TEXT = "extra_text";
    public static final String EXTRA_TITLE = "extra_title";
    /**
     * Assigned by the binding class, and onCreate uses it right after setContentView, so it has to
     * be bound by then.
     */
    TextView nickNameTV;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_content);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        nickNameTV.setText(getIntent().getStringExtra(EXTRA_TEXT));
    }
    public static void launch(Context context, String title, String text){
        Intent intent = new Intent();
        intent.setClass(context, EmailContentActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_TEXT, text);
        context.startActivity(intent);
    }
}

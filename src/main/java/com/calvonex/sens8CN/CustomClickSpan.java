/*
 * A clickable text span without an underline that opens one of two fixed pages in
 * SimpleWebActivity, with a title taken from string resources.
 */
package com.calvonex.sens8CN;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.calvonex.sens8CN.me.SimpleWebActivity;

class CustomClickSpan extends ClickableSpan {
    private Context context;
    private String url;
    public CustomClickSpan(Context context,String url) {
        super();
        this.context = context;
        this.url=url;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Keep the link styling from super but drop its underline.
        ds.setUnderlineText(false); // set to false to remove underline
    }

    @Override
    public void onClick(View widget) {

        // Exact string match: only these two URLs open a page, and any other URL makes the click
        // do nothing.
        if (url.equals("https://api.company.example/page/user-agreement")) {
            SimpleWebActivity.launch(context,  url, context.getString(R.string.user_agreement));
        }else if (url.equals("https://api.company.example/page/privacy-policy")){
            SimpleWebActivity.launch(context, url, context.getString(R.string.privacy_policy));
        }
    }
}

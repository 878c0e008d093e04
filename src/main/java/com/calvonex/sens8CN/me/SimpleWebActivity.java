package com.calvonex.sens8CN.me;

import android.content.Context;

/**
 * Shows one web page (the user agreement or the privacy policy) under the given title: the FAQ
 * page without sharing. Links open in the same view; Back goes back through them first.
 */
public class SimpleWebActivity extends FAQActivity {

    public static void launch(Context context, String url, String title) {
        launch(context, SimpleWebActivity.class, url, title, SHARE_TYPE_NONE, "");
    }
}

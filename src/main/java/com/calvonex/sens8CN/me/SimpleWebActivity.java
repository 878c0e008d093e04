package com.calvonex.sens8CN.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseActivity;

/**
 * Shows one web page (the user agreement or the privacy policy) under the given title. Links
 * open in the same view; Back goes back through them first.
 */
public class SimpleWebActivity extends BaseActivity {

    private static final String EXTRA_URL = "web_url";
    private static final String EXTRA_TITLE = "web_title";

    private WebView webView;
    private ProgressBar progressBar;

    public static void launch(Context context, String url, String title) {
        Intent intent = new Intent(context, SimpleWebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_web);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        webView = (WebView) findViewById(R.id.simple_web_view);
        progressBar = (ProgressBar) findViewById(R.id.simple_web_progress);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}

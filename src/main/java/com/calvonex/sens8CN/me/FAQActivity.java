/*
 * Hosts a WebView that loads the URL passed in the intent, with JavaScript and DOM storage on. The
 * static launch methods pack url, title, share type and media url into extras, and onCreate reads
 * them back. The WebChromeClient drives the progress bar and, when no title was passed, the
 * toolbar title. With SHARE_TYPE_WEIXIN the options menu gets a share item that shares the url to
 * WeChat through UMeng. Back walks the page history before leaving, and onDestroy destroys the
 * WebView.
 */
package com.calvonex.sens8CN.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * A web page of the service: help, the store, product introductions, a message or a pushed page.
 * With no title the page's own title is shown. Share type 1 (messages, pushes, introductions)
 * adds a menu item that shares the page to WeChat.
 */
public class FAQActivity extends BaseActivity {

    private static final String EXTRA_URL = "faq_url";
    private static final String EXTRA_TITLE = "faq_title";
    private static final String EXTRA_SHARE_TYPE = "faq_share_type";
    private static final String EXTRA_MEDIA_URL = "faq_media_url";

    /**
     * Only SHARE_TYPE_WEIXIN changes behaviour. Any other value, including the default 0 for a
     * missing extra, shows no share item.
     */
    public static final int SHARE_TYPE_NONE = 0;
    public static final int SHARE_TYPE_WEIXIN = 1;

    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Kept from the intent for share(), which shares url and prefers this title over the page's
     * own.
     */
    private String url;
    private String title;
    private int shareType;

    public static void launch(Context context, String url, String title) {
        launch(context, url, title, SHARE_TYPE_NONE, "");
    }

    /**
     * mediaUrl is the picture of a message or a push; it travels with the page, which shows its
     * own pictures.
     */
    public static void launch(Context context, String url, String title, int shareType, String mediaUrl) {
        launch(context, FAQActivity.class, url, title, shareType, mediaUrl);
    }

    /**
     * Protected so that subclasses such as SimpleWebActivity can start themselves with the same
     * extras; screen picks the activity class.
     */
    protected static void launch(Context context, Class<? extends FAQActivity> screen, String url, String title,
                                 int shareType, String mediaUrl) {
        Intent intent = new Intent(context, screen);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_SHARE_TYPE, shareType);
        intent.putExtra(EXTRA_MEDIA_URL, mediaUrl);
        // Pushes and messages start it from the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        url = getIntent().getStringExtra(EXTRA_URL);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        shareType = getIntent().getIntExtra(EXTRA_SHARE_TYPE, SHARE_TYPE_NONE);
        // A null or empty title shows blank until onReceivedTitle fills in the page's title.
        setTitle(TextUtils.isEmpty(title) ? "" : title);
        webView = (WebView) findViewById(R.id.faq_web_view);
        progressBar = (ProgressBar) findViewById(R.id.faq_progress);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps clicked links inside this WebView instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides once loading reaches 100 and shows again while a later page loads:
                // progress 30 shows it, 100 hides it.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // Reads the field, so a title passed at launch always wins over the page's.
                if (TextUtils.isEmpty(title)) {
                    setTitle(pageTitle);
                }
            }
        });
        // With no url nothing loads and the view stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (shareType == SHARE_TYPE_WEIXIN) {
            // An item added with only a title gets the id Menu.NONE (0), which is why selection is
            // told apart by exclusion below.
            MenuItem item = menu.add(getString(R.string.share_title));
            MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item other than the toolbar's home button counts as the share item. The call still
        // reaches super either way.
        if (shareType == SHARE_TYPE_WEIXIN && item.getItemId() != android.R.id.home) {
            share();
        }
        return super.onOptionsItemSelected(item);
    }

    private void share() {
        // WeChat must be installed for UMeng to share to it; otherwise only a toast is shown.
        if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
            t(getString(R.string.weixin_not_installed));
            return;
        }
        UMWeb web = new UMWeb(url);
        // Falls back to the WebView's current page title when none was passed.
        web.setTitle(TextUtils.isEmpty(title) ? webView.getTitle() : title);
        web.setThumb(new UMImage(this, R.mipmap.ic_launcher));
        web.setDescription(getString(R.string.app_name));
        new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(web)
                .share();
    }

    @Override
    public void onBackPressed() {
        // canGoBack covers pages visited inside this view, so Back steps through them first and
        // closes the screen only from the first page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView before the activity goes.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}

package com.calvonex.sens8CN.me.cloud;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseFragment;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.http.Transformers;
import com.calvonex.sens8CN.http.api.GoogleDriveApi;
import com.calvonex.sens8CN.http.model.GoogleDAccessTokenModel;
import com.calvonex.sens8CN.ui.view.ProgressDialog;
import com.calvonex.sens8CN.util.NetWorkUtils;
import com.calvonex.sens8CN.util.PrefUtil;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.CustomGsonConverterFactory;
import retrofit2.converter.gson.NobodyConverterFactory;

import rx.Subscription;

/**
 * Google Drive sign-in. The consent page opens in a WebView with the account as login hint; its
 * redirect carries an authorisation code, which GoogleDriveApi exchanges for an access and a
 * refresh token. The upload screen then gets the account, the refresh token (for the devices to
 * keep uploading) and the access token.
 * The sign-in page, its redirect and the token call all resolve against the host of the server
 * setting (PrefUtil.getSens8Ip()), as GoogleDriveApi's host-absolute path does.
 */
public class GoogleDriveAuthFragment extends BaseFragment {
    private static final String AUTH_PATH = "/o/oauth2/v2/auth";
    private static final String REDIRECT_PATH = "/oauth2callback";
    private static final String SCOPE = "https://www.googleapis.com/auth/drive.file";

    private TextView accountET;
    private WebView webView;
    private ProgressDialog progressDialog;
    private Subscription subscription;
    private String account;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_google_drive_auth;
    }

    @Override
    public void onAttach(Activity activity) {
        // As on the Dropbox sign-in, the link status item is hidden here and shown again by the
        // selection screen.
        super.onAttach(activity);
        ((CloudStorageActivity) activity).setMenuItemVisible(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle(R.string.link_google_drive);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        accountET = (TextView) view.findViewById(R.id.google_account_edit);
        webView = (WebView) view.findViewById(R.id.google_auth_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith(redirectUri())) {
                    onRedirect(Uri.parse(url));
                    return true;
                }
                return false;
            }
        });
        view.findViewById(R.id.google_link_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.unsubscribe();
        }
        dismissProgress();
    }

    private void signIn() {
        account = accountET.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            t(getString(R.string.google_drive_account_empty));
            return;
        }
        if (!NetWorkUtils.isNetworkConnected(getActivity())) {
            t(getString(R.string.connected_failed_error));
            return;
        }
        String authUrl = hostRoot().resolve(AUTH_PATH).newBuilder()
                .addQueryParameter("client_id", getString(R.string.google_client_id))
                .addQueryParameter("redirect_uri", redirectUri())
                .addQueryParameter("response_type", "code")
                .addQueryParameter("scope", SCOPE)
                .addQueryParameter("access_type", "offline")
                .addQueryParameter("login_hint", account)
                .build().toString();
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(authUrl);
    }

    /**
     * The redirect holds "code" when the user agreed and "error" otherwise.
     */
    private void onRedirect(Uri uri) {
        webView.setVisibility(View.GONE);
        String code = uri.getQueryParameter("code");
        if (TextUtils.isEmpty(code)) {
            t(getString(R.string.google_drive_sign_in_failed));
            return;
        }
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setContent(R.string.link_google_drive);
        progressDialog.show(false);
        subscription = createApi().exchangeForAccessToken(code, getString(R.string.google_client_id),
                getString(R.string.google_client_secret), redirectUri(), "authorization_code")
                .compose(Transformers.<GoogleDAccessTokenModel>sTransformer())
                .compose(Transformers.<GoogleDAccessTokenModel>switchSchedulers())
                .subscribe(new RxHttpSubscriber<GoogleDAccessTokenModel>() {
                    @Override
                    public void onNext(GoogleDAccessTokenModel tokenModel) {
                        super.onNext(tokenModel);
                        dismissProgress();
                        if (isAdded() && tokenModel != null) {
                            CloudStorageSelectFragment.goToGoogleDriveUploadFragment(getActivity(), account,
                                    tokenModel.getRefreshToken(), tokenModel.getAccessToken());
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        super.onError(errCode, errMsg);
                        dismissProgress();
                        t(getString(R.string.google_drive_sign_in_failed));
                    }
                });
    }

    /**
     * RxHttpSubscriber reports a 400 (a rejected code) through no hook, so the dialog also goes
     * when the fragment does.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private HttpUrl hostRoot() {
        return HttpUrl.parse(PrefUtil.getInstance(getActivity()).getSens8Ip()).resolve("/");
    }

    private String redirectUri() {
        return hostRoot().resolve(REDIRECT_PATH).toString();
    }

    /**
     * Built like WeatherProvider's Retrofit: a plain client, since the app's own headers are not
     * for this endpoint.
     */
    private GoogleDriveApi createApi() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(PrefUtil.getInstance(getActivity()).getSens8Ip())
                .addConverterFactory(NobodyConverterFactory.create())
                .addConverterFactory(CustomGsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(new OkHttpClient.Builder().build())
                .build();
        return retrofit.create(GoogleDriveApi.class);
    }
}

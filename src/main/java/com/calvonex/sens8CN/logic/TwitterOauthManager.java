/*
 * Runs the Twitter sign-in and reports the outcome through an OauthListener. login asks
 * TwitterAuthClient to authorize from the given activity. On success it fetches the account
 * profile, saves the name and HTTPS avatar URL as the local profile, and stores the nickname in
 * preferences. It then passes the user id, token and secret to the listener. A failure at either
 * step sends the same localized failure message.
 */
package com.calvonex.sens8CN.logic;

import android.app.Activity;
import android.content.Context;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.http.model.UserInfoModel;
import com.calvonex.sens8CN.listener.OauthListener;
import com.calvonex.sens8CN.util.PrefUtil;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.core.services.AccountService;

public class TwitterOauthManager {
    private static final String TAG = TwitterOauthManager.class.getSimpleName();

    /**
     * Used for the preferences write and for building the failure string.
     */
    private Context mContext;

    private TwitterAuthClient mTwitterAuthClient;
    private OauthListener mListener;

    public TwitterOauthManager(Context context, OauthListener listener) {
        this.mContext = context;
        mTwitterAuthClient = new TwitterAuthClient();
        this.mListener = listener;
    }

    public void login(Activity activity) {

        // Two asynchronous steps run in sequence, authorization and then credential verification,
        // and onAuthSuccess fires only after both succeed.
        mTwitterAuthClient.authorize(activity, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {

                TwitterSession session = result.data;
                long userId = session.getUserId();
                final TwitterAuthToken token = session.getAuthToken();
                final String secret = token.secret;
                final String strToken = token.token;
                //Twitter获取用户信息
                AccountService accountService = TwitterCore.getInstance().getApiClient(session).getAccountService();
                // The three flags are passed straight to verifyCredentials; name and
                // profileImageUrlHttps are the only user fields read from the response.
                accountService.verifyCredentials(true, false, true).enqueue(new Callback<User>() {
                    @Override
                    public void success(Result<User> result) {
                        UserInfoModel userInfoModel = new UserInfoModel();
                        userInfoModel.setNickName(result.data.name);
                        userInfoModel.setUserAvatar(result.data.profileImageUrlHttps);
                        ManagerProvider.providerAccountManager().saveProfile(userInfoModel);
                        PrefUtil.getInstance(mContext).setTwitterNickName(result.data.name);
                        // The arguments go as platform name, null, the numeric user id as text,
                        // the access token, then the secret. The profile and nickname are saved
                        // before the listener runs.
                        mListener.onAuthSuccess("Twitter", null, String.valueOf(userId), strToken, secret);
                    }

                    @Override
                    public void failure(TwitterException e) {
                        mListener.onFailed(mContext.getString(R.string
                                .third_part_login_failed, "Twitter"));

                    }
                });
            }

            @Override
            public void failure(TwitterException e) {
                mListener.onFailed(mContext.getString(R.string
                        .third_part_login_failed, "Twitter"));
            }
        });
    }

    public TwitterAuthClient getmTwitterAuthClient() {
        return mTwitterAuthClient;
    }
}

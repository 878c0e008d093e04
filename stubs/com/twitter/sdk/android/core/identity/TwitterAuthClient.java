/*
 * Stand-in for Twitter Kit's com.twitter.sdk.android.core.identity.TwitterAuthClient (sign-in
 * service, not rebuilt here), as logic/TwitterOauthManager uses it. authorize answers, on the main
 * looper, with the session that a run or a test gave with setUser, and fails when none was given.
 * The same user answers AccountService.verifyCredentials for that session.
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.User;

public class TwitterAuthClient {

    private static TwitterSession givenSession;
    private static User givenUser;

    /**
     * The Twitter user that the next sign-ins answer with; a null session signs nobody in.
     */
    public static synchronized void setUser(TwitterSession session, User user) {
        givenSession = session;
        givenUser = user;
    }

    /**
     * The profile given for this session, or null.
     */
    public static synchronized User getUser(TwitterSession session) {
        return session != null && session == givenSession ? givenUser : null;
    }

    public void authorize(Activity activity, final Callback<TwitterSession> callback) {
        final TwitterSession session;
        synchronized (TwitterAuthClient.class) {
            session = givenSession;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (session != null) {
                    callback.success(new Result<>(session));
                } else {
                    callback.failure(new TwitterException("no Twitter user signed in"));
                }
            }
        });
    }

    /**
     * The stand-in answers without a sign-in screen, so there is no result to take.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

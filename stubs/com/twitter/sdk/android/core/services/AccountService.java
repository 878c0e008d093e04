/*
 * Stand-in for Twitter Kit's com.twitter.sdk.android.core.services.AccountService (sign-in
 * service, not rebuilt here): verifyCredentials answers, on the main looper, with the profile
 * given for the session (TwitterAuthClient.setUser), or fails.
 */
package com.twitter.sdk.android.core.services;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.User;

public class AccountService {

    private final TwitterSession session;

    public AccountService(TwitterSession session) {
        this.session = session;
    }

    public Call<User> verifyCredentials(Boolean includeEntities, Boolean skipStatus, Boolean includeEmail) {
        return new Call<>(TwitterAuthClient.getUser(session));
    }

    /** One pending request and its answer. */
    public static class Call<T> {
        private final T answer;

        Call(T answer) {
            this.answer = answer;
        }

        public void enqueue(final Callback<T> callback) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (answer != null) {
                        callback.success(new Result<>(answer));
                    } else {
                        callback.failure(new TwitterException("credentials not verified"));
                    }
                }
            });
        }
    }
}

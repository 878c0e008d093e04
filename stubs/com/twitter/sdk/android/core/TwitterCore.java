/*
 * Stand-in for Twitter Kit's com.twitter.sdk.android.core.TwitterCore (sign-in service, not
 * rebuilt here): hands out the API client of a session (logic/TwitterOauthManager).
 */
package com.twitter.sdk.android.core;

public class TwitterCore {

    private static TwitterCore instance;

    public static synchronized TwitterCore getInstance() {
        if (instance == null) {
            instance = new TwitterCore();
        }
        return instance;
    }

    public TwitterApiClient getApiClient(TwitterSession session) {
        return new TwitterApiClient(session);
    }
}

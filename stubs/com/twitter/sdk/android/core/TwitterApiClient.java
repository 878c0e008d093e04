/*
 * Stand-in for Twitter Kit's com.twitter.sdk.android.core.TwitterApiClient (sign-in service, not
 * rebuilt here): the API of one session; the app uses its account service alone.
 */
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.services.AccountService;

public class TwitterApiClient {

    private final TwitterSession session;

    public TwitterApiClient(TwitterSession session) {
        this.session = session;
    }

    public AccountService getAccountService() {
        return new AccountService(session);
    }
}

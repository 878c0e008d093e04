/*
 * Stand-in for Twitter Kit's com.twitter.sdk.android.core.TwitterException (sign-in service, not
 * rebuilt here): why a sign-in or an API call failed.
 */
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {

    public TwitterException(String message) {
        super(message);
    }
}

/*
 * Stand-in for Twitter Kit's com.twitter.sdk.android.core.models.User (sign-in service, not
 * rebuilt here): the profile of a signed-in user, as logic/TwitterOauthManager reads it. A run or
 * a test makes one and gives it to TwitterAuthClient.setUser.
 */
package com.twitter.sdk.android.core.models;

public class User {

    public final long id;
    public final String name;
    public final String profileImageUrlHttps;

    public User(long id, String name, String profileImageUrlHttps) {
        this.id = id;
        this.name = name;
        this.profileImageUrlHttps = profileImageUrlHttps;
    }
}

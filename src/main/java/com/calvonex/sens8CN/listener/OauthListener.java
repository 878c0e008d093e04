/*
 * Callbacks a third-party login reports through: a start signal, a failure message, or success
 * with platform credentials.
 */
package com.calvonex.sens8CN.listener;

public interface OauthListener {
    void onStartGetAuthInfo();

    void onFailed(String error);

    void onAuthSuccess(String platform, String userName, String uid, String token, String extra);
}

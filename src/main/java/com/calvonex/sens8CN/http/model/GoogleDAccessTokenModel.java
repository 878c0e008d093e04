/*
 * Gson's SerializedName maps the endpoint's snake_case keys onto camelCase fields, so renaming a
 * field does not change which key fills it.
 */
package com.calvonex.sens8CN.http.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of Google's OAuth token endpoint.
 */
public class GoogleDAccessTokenModel {
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;
    /**
     * A lifetime in seconds counted from when the reply was issued, as the OAuth token reply
     * format defines it.
     */
    @SerializedName("expires_in")
    private long expiresIn;
    @SerializedName("token_type")
    private String tokenType;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public String getTokenType() {
        return tokenType;
    }
}

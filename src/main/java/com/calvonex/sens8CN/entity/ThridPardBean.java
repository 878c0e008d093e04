package com.calvonex.sens8CN.entity;

import java.io.Serializable;

/**
 * A third-party sign-in (its user id, access token, secret and platform type) that still needs an
 * e-mail account.
 */
public class ThridPardBean implements Serializable {
    private String id;
    private String accessToken;
    private String secretKey;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

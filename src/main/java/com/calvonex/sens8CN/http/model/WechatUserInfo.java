package com.calvonex.sens8CN.http.model;

import java.io.Serializable;

/**
 * A WeChat user's profile, shown while signing in and sent with auth/login.
 */
public class WechatUserInfo implements Serializable {
    private String openid;
    private String unionid;
    private String nickname;
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}

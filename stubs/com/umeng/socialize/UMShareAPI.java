/*
 * Stand-in for Umeng's com.umeng.socialize.UMShareAPI (share and WeChat sign-in service, not
 * rebuilt here). Written from MeFragment and FamilyMemberEditActivity (isInstall) and for the
 * WeChat sign-in of the login screen (getPlatformInfo). WeChat counts as installed. A sign-in is
 * answered with the WeChat user that a run or a test gave with setWeixinUser (its fields, e.g.
 * openid, unionid, nickname, headimgurl, sex, handed to onComplete as they are); without one it
 * answers onError. Answers come on the main looper, as on return from WeChat.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    public static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;
    private static Map<String, String> weixinUser;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * The WeChat user that the next sign-ins answer with; null signs nobody in.
     */
    public static synchronized void setWeixinUser(Map<String, String> user) {
        weixinUser = user == null ? null : new HashMap<>(user);
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return platform == SHARE_MEDIA.WEIXIN;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> user;
        synchronized (UMShareAPI.class) {
            user = weixinUser == null ? null : new HashMap<>(weixinUser);
        }
        Log.i("UMShareAPI", "getPlatformInfo " + platform + ": " + (user == null ? "no user" : user.get("openid")));
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (user != null) {
                    listener.onComplete(platform, ACTION_GET_PROFILE, user);
                } else {
                    listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException("no WeChat user signed in"));
                }
            }
        });
    }
}

/*
 * Stand-in for Umeng's com.umeng.socialize.UMAuthListener (WeChat sign-in service, not rebuilt
 * here): the answer of UMShareAPI.getPlatformInfo. onComplete's data is the signed-in WeChat
 * user's fields (see UMShareAPI.setWeixinUser).
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {

    void onStart(SHARE_MEDIA platform);

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}

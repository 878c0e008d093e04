/*
 * Stand-in for Umeng's com.umeng.socialize.bean.SHARE_MEDIA (share service, not rebuilt here):
 * the platforms that the app shares to and signs in with.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN
}

/*
 * Stand-in for Umeng's com.umeng.message.IUmengRegisterCallback (push service, not rebuilt here):
 * the registration result that PushAgent.register hands back (SensApp).
 */
package com.umeng.message;

public interface IUmengRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String s, String s1);
}

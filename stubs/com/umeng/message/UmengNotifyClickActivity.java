/*
 * Stand-in for Umeng's com.umeng.message.UmengNotifyClickActivity (push service, not rebuilt
 * here): the screen that a vendor channel's notification opens (receiver/MipushTestActivity).
 * When the intent carries the message ("body", the JSON of PushAgent's UMessage), it is handed
 * to onMessage once the screen is created. A run or a test starts the subclass with that extra.
 */
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class UmengNotifyClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        if (intent != null && intent.getStringExtra("body") != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onMessage(intent);
                }
            });
        }
    }

    public void onMessage(Intent intent) {
    }
}

/*
 * Stand-in for JPush's cn.jpush.android.service.JPushMessageReceiver (push service, not rebuilt
 * here). The app subclasses it (receiver/CustomJPushMessageReceiver) without overriding anything;
 * its pushes reach receiver/MyJpushReceiver through JPushInterface's broadcasts, so this one
 * only logs what it is sent.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("JPushMessageReceiver", "received " + intent.getAction());
    }
}

/*
 * Stand-in for Umeng's Meizu channel receiver, org.android.agoo.mezu.MeizuPushReceiver (push
 * service, not rebuilt here). The app's MeizuTestReceiver inherits it unchanged. A message that
 * reaches it (the intent's "body" extra: the JSON of UMessage) is handed on to PushAgent, whose
 * message handler builds the notification, as the channel does. A run or a test sends it the
 * channel's broadcast, action com.meizu.flyme.push.intent.MESSAGE (the manifest's filter).
 */
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MeizuPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String body = intent.getStringExtra("body");
        if (body == null) {
            return;
        }
        try {
            PushAgent.deliver(context, new UMessage(new JSONObject(body)));
        } catch (JSONException e) {
            Log.e("MeizuPushReceiver", "bad message: " + body);
        }
    }
}

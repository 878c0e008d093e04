/*
 * Stand-in for Umeng's com.umeng.message.entity.UMessage (push service, not rebuilt here): one
 * push message, as SensApp and receiver/MipushTestActivity read it. A run or a test fills the
 * fields (or gives the JSON {"body": {"ticker", "title", "text", "sound", "after_open"},
 * "extra": {...}} that the vendor channels carry) and hands it to PushAgent.deliver / click.
 */
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {

    public static final String NOTIFICATION_GO_APP = "go_app";
    public static final String NOTIFICATION_GO_URL = "go_url";
    public static final String NOTIFICATION_GO_ACTIVITY = "go_activity";
    public static final String NOTIFICATION_GO_CUSTOM = "go_custom";

    public String ticker;
    public String title;
    public String text;
    public String sound;
    /** What a click does: one of the NOTIFICATION_GO_* values. */
    public String after_open = NOTIFICATION_GO_APP;
    public Map<String, String> extra = new HashMap<>();

    public UMessage() {
    }

    public UMessage(JSONObject json) throws JSONException {
        JSONObject body = json.optJSONObject("body");
        if (body == null && json.has("body")) {
            body = new JSONObject(json.getString("body"));
        }
        if (body != null) {
            ticker = body.optString("ticker", null);
            title = body.optString("title", null);
            text = body.optString("text", null);
            sound = body.optString("sound", null);
            after_open = body.optString("after_open", NOTIFICATION_GO_APP);
        }
        JSONObject extraJson = json.optJSONObject("extra");
        if (extraJson == null && json.has("extra")) {
            extraJson = new JSONObject(json.getString("extra"));
        }
        if (extraJson != null) {
            Iterator<String> keys = extraJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                extra.put(key, extraJson.getString(key));
            }
        }
    }
}

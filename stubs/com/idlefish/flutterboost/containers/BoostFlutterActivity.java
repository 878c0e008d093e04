/*
 * Stand-in for FlutterBoost's com.idlefish.flutterboost.containers.BoostFlutterActivity (the
 * Flutter host, not rebuilt here): the screen of a Flutter page. No Flutter engine runs here, so
 * it is a plain container that names the page URL and its arguments in a TextView, built in code.
 * A page whose native screen is in the app (the guest's family page, the hosting page, the device
 * tags page) opens that screen instead, with the page's arguments under the names that the screen
 * reads.
 * Opened by AdminActivity, FamilyListActivity, SettingActivity and PageRouter through
 * withNewEngine().url(...).params(...).build(context).
 */
package com.idlefish.flutterboost.containers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BoostFlutterActivity extends Activity {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_PARAMS = "params";

    public static NewEngineIntentBuilder withNewEngine() {
        return new NewEngineIntentBuilder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getUrl();
        Map<String, Object> params = getContainerUrlParams();
        setTitle(url);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        TextView textView = new TextView(this);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText("Flutter page: " + url + "\narguments: " + params);
        setContentView(textView);
    }

    public String getUrl() {
        String url = getIntent().getStringExtra(EXTRA_URL);
        return url == null ? "" : url;
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getContainerUrlParams() {
        Serializable params = getIntent().getSerializableExtra(EXTRA_PARAMS);
        return params instanceof Map ? (Map<String, Object>) params : new HashMap<String, Object>();
    }

    public static class NewEngineIntentBuilder {
        private String url = "";
        private HashMap<String, Object> params = new HashMap<>();

        public NewEngineIntentBuilder url(String url) {
            this.url = url;
            return this;
        }

        public NewEngineIntentBuilder params(Map<String, ?> params) {
            this.params = new HashMap<String, Object>(params);
            return this;
        }

        public Intent build(Context context) {
            if ("GuestFamilyInfoPage".equals(url)) {
                return new Intent().setClassName(context, "com.calvonex.sens8CN.family.FamilyInfoActivity")
                        .putExtra("home_id", Long.parseLong(String.valueOf(params.get("homeId"))))
                        .putExtra("home_name", String.valueOf(params.get("homeName")));
            }
            if ("DeviceTrustPage".equals(url)) {
                return new Intent().setClassName(context, "com.calvonex.sens8CN.me.trusteeship.TrusteeshipActivity");
            }
            if ("DeviceTagsEditPage".equals(url)) {
                return new Intent().setClassName(context, "com.calvonex.sens8CN.me.tags.DeviceTagsEdtActivity");
            }
            return new Intent(context, BoostFlutterActivity.class)
                    .putExtra(EXTRA_URL, url)
                    .putExtra(EXTRA_PARAMS, params);
        }
    }
}

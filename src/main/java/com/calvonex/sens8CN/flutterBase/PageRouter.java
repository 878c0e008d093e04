package com.calvonex.sens8CN.flutterBase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.util.DebugLog;
import com.idlefish.flutterboost.containers.BoostFlutterActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens a page by URL, for the app and for the Flutter pages (SensApp's native router). A native
 * URL, "native://" and the activity's class under the app's package (for example
 * "native://me.trusteeship.TrusteeshipActivity"), opens that activity with the parameters as
 * string extras. Any other URL, such as "sample://DeviceTrustPage", opens the Flutter page of that
 * name (the part after "://" and before "?") with the parameters.
 */
public class PageRouter {

    public static final String NATIVE_PAGE_URL = "native://";

    public static boolean openPageByUrl(Context context, String url) {
        return openPageByUrl(context, url, new HashMap<String, Object>());
    }

    public static boolean openPageByUrl(Context context, String url, Map<String, Object> params) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String path = url.split("\\?")[0];
        Intent intent;
        if (path.startsWith(NATIVE_PAGE_URL)) {
            String className = SensApp.class.getPackage().getName() + "." + path.substring(NATIVE_PAGE_URL.length());
            try {
                intent = new Intent(context, Class.forName(className));
            } catch (ClassNotFoundException e) {
                DebugLog.e("PageRouter: no native page " + className);
                return false;
            }
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    intent.putExtra(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        } else {
            int scheme = path.indexOf("://");
            String pageName = scheme >= 0 ? path.substring(scheme + 3) : path;
            intent = BoostFlutterActivity.withNewEngine().url(pageName)
                    .params(params == null ? new HashMap<String, Object>() : params).build(context);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}

/*
 * Stand-in for FlutterBoost's com.idlefish.flutterboost.Utils (the Flutter host, not rebuilt
 * here): assembleUrl appends the parameters to a page URL as a query string.
 */
package com.idlefish.flutterboost;

import android.net.Uri;

import java.util.Map;

public class Utils {

    public static String assembleUrl(String url, Map<String, Object> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url);
        char separator = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            builder.append(separator).append(Uri.encode(entry.getKey())).append('=')
                    .append(Uri.encode(String.valueOf(entry.getValue())));
            separator = '&';
        }
        return builder.toString();
    }
}

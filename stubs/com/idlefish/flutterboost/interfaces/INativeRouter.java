/*
 * Stand-in for FlutterBoost's com.idlefish.flutterboost.interfaces.INativeRouter (the Flutter
 * host, not rebuilt here): how the Flutter side asks the app to open a page by URL (SensApp's
 * router hands it to PageRouter). FlutterBoost.openContainer calls it.
 */
package com.idlefish.flutterboost.interfaces;

import android.content.Context;

import java.util.Map;

public interface INativeRouter {

    void openContainer(Context context, String url, Map<String, Object> urlParams, int requestCode, Map<String, Object> exts);
}

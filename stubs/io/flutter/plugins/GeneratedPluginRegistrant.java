/*
 * Stand-in for Flutter's generated io.flutter.plugins.GeneratedPluginRegistrant (the Flutter
 * host, not rebuilt here): registers the Dart side's plugins, of which this build has none.
 */
package io.flutter.plugins;

import android.util.Log;

import io.flutter.plugin.common.PluginRegistry;

public final class GeneratedPluginRegistrant {

    public static void registerWith(PluginRegistry registry) {
        Log.i("GeneratedPluginRegistrant", "no plugins to register");
    }
}

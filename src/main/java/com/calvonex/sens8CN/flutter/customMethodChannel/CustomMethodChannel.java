package com.calvonex.sens8CN.flutter.customMethodChannel;

import io.flutter.plugin.common.MethodChannel;

/**
 * Opens the app's method channels to the Flutter pages (SensApp registers them once the engine's
 * plugins are registered). The names must match the Dart side's.
 */
public class CustomMethodChannel {

    /**
     * FlutterBoost keeps its engine to itself and hands the app no messenger, so the channel is
     * opened by its name alone.
     */
    public static MethodChannel registChannel(String channelName) {
        return new MethodChannel(null, channelName);
    }
}

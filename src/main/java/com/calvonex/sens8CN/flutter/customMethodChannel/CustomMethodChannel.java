package com.calvonex.sens8CN.flutter.customMethodChannel;

import com.idlefish.flutterboost.FlutterBoost;

import io.flutter.plugin.common.MethodChannel;

/**
 * Opens the app's method channels to the Flutter pages (SensApp registers them once the engine's
 * plugins are registered). The names must match the Dart side's.
 */
public class CustomMethodChannel {

    /**
     * Opens the channel on the messenger of the engine that FlutterBoost started, so it is called
     * once that engine exists.
     */
    public static MethodChannel registChannel(String channelName) {
        return new MethodChannel(FlutterBoost.instance().engineProvider().getDartExecutor(), channelName);
    }
}

/*
 * Stand-in for Flutter's io.flutter.app.FlutterApplication (the Flutter host, not rebuilt here):
 * the Application that SensApp extends. No Flutter engine runs here, so it is a plain
 * Application; FlutterBoost (its stand-in) opens the Flutter pages as plain containers.
 */
package io.flutter.app;

import android.app.Application;

public class FlutterApplication extends Application {
}

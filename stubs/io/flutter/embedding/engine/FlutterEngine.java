/*
 * Stand-in for Flutter's io.flutter.embedding.engine.FlutterEngine (the Flutter host, not rebuilt
 * here), as flutter/customMethodChannel uses it: the engine that FlutterBoost starts, whose Dart
 * executor carries the app's method channels.
 */
package io.flutter.embedding.engine;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {

    private final DartExecutor dartExecutor = new DartExecutor();

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }
}

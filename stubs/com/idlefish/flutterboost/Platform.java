/*
 * Stand-in for FlutterBoost's com.idlefish.flutterboost.Platform (the Flutter host, not rebuilt
 * here): the settings that FlutterBoost.ConfigBuilder builds and FlutterBoost.init reads.
 */
package com.idlefish.flutterboost;

import android.app.Application;

import com.idlefish.flutterboost.interfaces.INativeRouter;

import io.flutter.embedding.android.FlutterView;

public class Platform {

    final Application application;
    final INativeRouter router;
    final boolean debug;
    final int whenEngineStart;
    final FlutterView.RenderMode renderMode;
    final FlutterBoost.BoostLifecycleListener lifecycleListener;
    final FlutterBoost.BoostPluginsRegister pluginsRegister;

    Platform(FlutterBoost.ConfigBuilder builder) {
        application = builder.application;
        router = builder.router;
        debug = builder.debug;
        whenEngineStart = builder.whenEngineStart;
        renderMode = builder.renderMode;
        lifecycleListener = builder.lifecycleListener;
        pluginsRegister = builder.pluginsRegister;
    }
}

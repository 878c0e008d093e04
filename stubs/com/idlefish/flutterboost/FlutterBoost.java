/*
 * Stand-in for FlutterBoost's com.idlefish.flutterboost.FlutterBoost (the Flutter host, not
 * rebuilt here), as SensApp starts it. No Flutter engine runs here: "starting the engine" (at
 * init, or when the first activity is created with ANY_ACTIVITY_CREATED) makes the engine whose
 * messenger the app's channels use, tells the lifecycle listener that it was created and calls
 * the plugins register, as the real start does. Flutter
 * pages open as plain containers (containers.BoostFlutterActivity); openContainer hands a page
 * URL that the Flutter side would open to the app's native router.
 */
package com.idlefish.flutterboost;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.idlefish.flutterboost.interfaces.INativeRouter;

import java.util.Map;

import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.PluginRegistry;

public class FlutterBoost {

    private static final String TAG = "FlutterBoost";
    private static FlutterBoost instance;

    private Platform platform;
    private boolean engineStarted;
    private FlutterEngine engine;

    public static synchronized FlutterBoost instance() {
        if (instance == null) {
            instance = new FlutterBoost();
        }
        return instance;
    }

    public void init(Platform platform) {
        this.platform = platform;
        engineStarted = false;
        if (platform.whenEngineStart == ConfigBuilder.ANY_ACTIVITY_CREATED) {
            platform.application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    startEngine();
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        } else {
            startEngine();
        }
    }

    private void startEngine() {
        if (engineStarted) {
            return;
        }
        engineStarted = true;
        engine = new FlutterEngine();
        Log.i(TAG, "engine started (stand-in, render mode " + platform.renderMode + ")");
        if (platform.lifecycleListener != null) {
            platform.lifecycleListener.onEngineCreated();
        }
        if (platform.pluginsRegister != null) {
            platform.pluginsRegister.registerPlugins(new PluginRegistry() {
            });
        }
        if (platform.lifecycleListener != null) {
            platform.lifecycleListener.onPluginsRegistered();
        }
    }

    /**
     * The started engine, or null before it starts.
     */
    public FlutterEngine engineProvider() {
        return engine;
    }

    /**
     * A Flutter page asks to open the page at url: the app's native router opens it.
     */
    public void openContainer(Context context, String url, Map<String, Object> urlParams, int requestCode, Map<String, Object> exts) {
        platform.router.openContainer(context, url, urlParams, requestCode, exts);
    }

    public interface BoostLifecycleListener {
        void onEngineCreated();

        void onPluginsRegistered();

        void onEngineDestroy();
    }

    public interface BoostPluginsRegister {
        void registerPlugins(PluginRegistry registry);
    }

    public static class ConfigBuilder {

        public static final int ANY_ACTIVITY_CREATED = 1;

        final Application application;
        final INativeRouter router;
        boolean debug;
        int whenEngineStart;
        FlutterView.RenderMode renderMode = FlutterView.RenderMode.texture;
        BoostLifecycleListener lifecycleListener;
        BoostPluginsRegister pluginsRegister;

        public ConfigBuilder(Application application, INativeRouter router) {
            this.application = application;
            this.router = router;
        }

        public ConfigBuilder isDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public ConfigBuilder whenEngineStart(int whenEngineStart) {
            this.whenEngineStart = whenEngineStart;
            return this;
        }

        public ConfigBuilder renderMode(FlutterView.RenderMode renderMode) {
            this.renderMode = renderMode;
            return this;
        }

        public ConfigBuilder lifecycleListener(BoostLifecycleListener listener) {
            this.lifecycleListener = listener;
            return this;
        }

        public ConfigBuilder pluginsRegister(BoostPluginsRegister register) {
            this.pluginsRegister = register;
            return this;
        }

        public Platform build() {
            return new Platform(this);
        }
    }
}

/*
 * Stand-in for Flutter's io.flutter.plugin.common.PluginRegistry (the Flutter host, not rebuilt
 * here): where plugins are registered (SensApp's BoostPluginsRegister). No engine runs here, so it
 * holds nothing.
 */
package io.flutter.plugin.common;

public interface PluginRegistry {
}

/*
 * Stand-in for Flutter's io.flutter.plugin.common.BinaryMessenger (the Flutter host, not rebuilt
 * here): what carries a channel's messages between the app and the Dart side. No engine runs
 * here, so it carries nothing; MethodChannel hands calls over in-process.
 */
package io.flutter.plugin.common;

public interface BinaryMessenger {
}

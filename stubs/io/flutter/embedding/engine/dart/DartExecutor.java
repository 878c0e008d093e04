/*
 * Stand-in for Flutter's io.flutter.embedding.engine.dart.DartExecutor (the Flutter host, not
 * rebuilt here): the engine's messenger to the Dart side. No Dart code runs here, so it carries
 * nothing; MethodChannel hands calls over in-process.
 */
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor implements BinaryMessenger {
}

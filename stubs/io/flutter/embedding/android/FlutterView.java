/*
 * Stand-in for Flutter's io.flutter.embedding.android.FlutterView (the Flutter host, not rebuilt
 * here). SensApp names only its render mode, which the FlutterBoost stand-in keeps and no engine
 * reads.
 */
package io.flutter.embedding.android;

public class FlutterView {

    public enum RenderMode {
        texture
    }
}

/*
 * Stand-in for Flutter's io.flutter.plugin.common.MethodChannel (the Flutter host, not rebuilt
 * here), as flutter/customMethodChannel uses it: a named channel whose handler answers the Dart
 * side's calls. No engine runs here, so the Dart side's call is made in-process by a run or a
 * test through MethodChannel.callFromDart, which reaches the handler set on that channel name.
 */
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class MethodChannel {

    private static final Map<String, MethodCallHandler> HANDLERS = new HashMap<>();

    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.name = name;
    }

    /**
     * A null handler removes the channel's handler.
     */
    public void setMethodCallHandler(MethodCallHandler handler) {
        synchronized (HANDLERS) {
            if (handler == null) {
                HANDLERS.remove(name);
            } else {
                HANDLERS.put(name, handler);
            }
        }
    }

    /**
     * Makes the Dart side's call on the channel of that name; a channel without a handler answers
     * notImplemented.
     */
    public static void callFromDart(String channelName, MethodCall call, Result result) {
        MethodCallHandler handler;
        synchronized (HANDLERS) {
            handler = HANDLERS.get(channelName);
        }
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(call, result);
        }
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}

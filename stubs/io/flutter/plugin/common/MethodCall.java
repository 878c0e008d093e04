/*
 * Stand-in for Flutter's io.flutter.plugin.common.MethodCall (the Flutter host, not rebuilt
 * here): one call from the Dart side, its method name and arguments (null, a value or a map).
 */
package io.flutter.plugin.common;

import java.util.Map;

public final class MethodCall {

    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /**
     * The argument of that name when the arguments are a map, else null.
     */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        if (arguments instanceof Map) {
            return (T) ((Map<?, ?>) arguments).get(key);
        }
        return null;
    }
}

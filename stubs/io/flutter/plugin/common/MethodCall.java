// Stand-in for the Flutter embedding's MethodCall: a method name with its arguments.
package io.flutter.plugin.common;

import java.util.Map;

public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    @SuppressWarnings("unchecked")
    public <T> T arguments() {
        return (T) arguments;
    }

    /** Reads a key of map arguments; null when there are no arguments. */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        if (arguments == null) {
            return null;
        }
        return (T) ((Map<?, ?>) arguments).get(key);
    }

    public boolean hasArgument(String key) {
        if (arguments == null) {
            return false;
        }
        return ((Map<?, ?>) arguments).containsKey(key);
    }
}

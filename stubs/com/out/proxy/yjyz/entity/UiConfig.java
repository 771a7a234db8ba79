// Stand-in for the carrier one-key sign-in SDK's auth page look: the values set on its builder.
package com.out.proxy.yjyz.entity;

import java.util.Map;

public class UiConfig {
    private final Map<String, Object> values;

    UiConfig(Map<String, Object> values) {
        this.values = values;
    }

    /** The value of a setter, keyed by its name without "set", e.g. "DialogTheme"; null if unset. */
    public Object get(String key) {
        return values.get(key);
    }
}

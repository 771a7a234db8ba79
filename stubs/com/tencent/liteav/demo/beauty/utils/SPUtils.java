// Replacement for the beauty kit's key-value store, kept in memory.
package com.tencent.liteav.demo.beauty.utils;

import java.util.HashMap;
import java.util.Map;

public class SPUtils {

    private static final SPUtils INSTANCE = new SPUtils();

    private final Map<String, String> values = new HashMap<>();

    public static SPUtils get() {
        return INSTANCE;
    }

    public String getString(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    public void put(String key, String value) {
        values.put(key, value);
    }
}

// Stand-in for the MMKV key-value store (its native library has no build for this JVM): keeps the
// values in the SharedPreferences file "mmkv.default" of the context given to initialize.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

public class MMKV {
    private static Context appContext;

    /** Returns the root folder the store would use. */
    public static String initialize(Context context) {
        appContext = context.getApplicationContext();
        return new File(appContext.getFilesDir(), "mmkv").getAbsolutePath();
    }

    public static MMKV defaultMMKV() {
        if (appContext == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        return new MMKV();
    }

    /** Read on every call, so a kept instance follows the latest initialize. */
    private SharedPreferences preferences() {
        return appContext.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }

    public String decodeString(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public boolean encode(String key, boolean value) {
        return preferences().edit().putBoolean(key, value).commit();
    }

    public boolean encode(String key, String value) {
        return preferences().edit().putString(key, value).commit();
    }
}

// Stand-in for the maker's SDK (its server can't be had here): the SDK's preference helper,
// backed by the real SharedPreferences of the application given to BFYConfig.setApp.
package com.raldator.zh.bafenyilib.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.raldator.zh.bafenyilib.config.BFYConfig;

public final class PreferenceUtil {

    private static final String FILE_NAME = "bfy_preferences";

    private PreferenceUtil() {
    }

    private static SharedPreferences prefs() {
        return BFYConfig.getApp().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    /** Stores a String, Boolean, Integer or Long; null removes the key. */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            throw new IllegalArgumentException("Unsupported preference type: "
                    + value.getClass().getName());
        }
        editor.apply();
    }
}

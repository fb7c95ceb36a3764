package com.slh.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one preferences file, chosen by init.
 */
public class SharedUtils {

    private static SharedPreferences preferences;

    public static void init(Context context, String file) {
        preferences = context.getApplicationContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /** The stored text, or "" when the key was never stored. */
    public static String getString(String key) {
        return preferences.getString(key, "");
    }

    public static void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static void put(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public static void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}

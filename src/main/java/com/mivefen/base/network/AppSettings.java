/*
 * Static helpers read and write strings and booleans in one private SharedPreferences file,
 * reopened on each call; every write ends with apply, which updates memory at once and saves to
 * disk in the background.
 */
package com.mivefen.base.network;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class AppSettings {
    private static final String SETTINGS_NAME = "mivefen_Setting";

    private AppSettings() {
    }

    /**
     * A key that was never stored reads as true, so callers see a missing flag as enabled.
     */
    public static boolean getBoolean(Context context, String key) {
        return getPreferences(context).getBoolean(key, true);
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // A missing key reads as an empty string rather than null.
        return getPreferences(context).getString(key, "");
    }

    public static void putBoolean(Context context, String key,
                                  boolean value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * All entries share one editor and one apply, so the whole map is committed as a single batch.
     */
    public static void putAll(Context context, androidx.collection.ArrayMap<String, String> map) {
        SharedPreferences.Editor editor = getPreferences(context).edit();

        for (Map.Entry<String, String> entry : map.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }

        editor.apply();
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString(key, value);
        editor.apply();
    }
}

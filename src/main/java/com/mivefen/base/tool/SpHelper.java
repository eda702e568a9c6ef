package com.mivefen.base.tool;

/**
 * Static reads of the app preferences for screens that keep no PreferenceStore of their own.
 */
public class SpHelper {

    public static boolean getBoolean(String key, boolean defValue) {
        return PreferenceStore.getInstance().getBoolean(key, defValue);
    }
}

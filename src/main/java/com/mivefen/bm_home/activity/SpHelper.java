package com.mivefen.bm_home.activity;

import com.mivefen.base.tool.PreferenceStore;

/**
 * Static reads of the app preferences for screens that keep no PreferenceStore of their own.
 */
class SpHelper {

    static boolean getBoolean(String key, boolean defValue) {
        return PreferenceStore.getInstance().getBoolean(key, defValue);
    }
}

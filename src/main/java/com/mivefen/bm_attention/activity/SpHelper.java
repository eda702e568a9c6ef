package com.mivefen.bm_attention.activity;

import com.mivefen.base.tool.PreferenceStore;

/**
 * Static reads of the app preferences.
 */
class SpHelper {

    static boolean getBoolean(String key, boolean defValue) {
        return PreferenceStore.getInstance().getBoolean(key, defValue);
    }
}

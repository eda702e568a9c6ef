/*
 * Reads and writes the search keyword list as a single JSON string under one preference key, so
 * each save replaces the whole stored list.
 */
package com.mivefen.widget.searchwithhistorylayout;

import android.content.Context;
import android.text.TextUtils;

import com.mivefen.base.tool.GsonUtils;
import com.mivefen.base.tool.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryStorage {

    private static final String HISTORY_KEY = "search_history";

    public static List<String> getHistory(Context context) {
        List<String> result = new ArrayList<>();
        String history = PreferenceStore.getInstance(context).getString(HISTORY_KEY, "");
        // When nothing is stored yet or an empty string is stored, the method returns a new empty
        // list without trying to parse.
        if (!TextUtils.isEmpty(history)) {
            result = GsonUtils.getInstance().fromJsonList(history, String.class);
        }
        return result;
    }

    public static void saveHistory(Context context, List<String> history) {
        String json = GsonUtils.getInstance().toJson(history);
        PreferenceStore.getInstance(context).putString(HISTORY_KEY, json);
    }
}

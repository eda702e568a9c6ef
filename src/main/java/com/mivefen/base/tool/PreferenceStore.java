/*
 * Wraps one private SharedPreferences file as a process-wide singleton with typed getters and
 * putters. getInstance(Context) builds it on the application context, and the no-argument form
 * takes that context from DeviceAppInfo. Each put writes through its own editor with apply.
 */
package com.mivefen.base.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value settings, in one private preferences file.
 */
public class PreferenceStore {
    private static final String NAME = "mivefen_preferences";
    /**
     * Replaced whenever getInstance is called with a different application context.
     */
    private static PreferenceStore instance;
    private final Context context;
    private final SharedPreferences preferences;

    private PreferenceStore(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceStore getInstance(Context context) {
        // The store keeps the application context rather than the caller's, so an activity passed
        // in is not held.
        Context app = context.getApplicationContext();
        // Identity comparison: a new store is built on first use or when the application context
        // differs from the one held.
        if (instance == null || instance.context != app) {
            instance = new PreferenceStore(app);
        }
        return instance;
    }

    public static PreferenceStore getInstance() {
        return getInstance(DeviceAppInfo.getInstance().getContext());
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns a fresh editor, whose changes are written only when the caller calls apply or commit
     * on it.
     */
    public SharedPreferences.Editor edit() {
        return preferences.edit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates the in-memory values at once and writes the file in the background, so a
        // following get already sees the new value.
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}

package com.mivefen.base.tool;

import android.util.Log;

/**
 * App log: long messages are written in chunks, as logcat cuts lines at about 4000 characters.
 */
public class FsLog {
    private static final String TAG = "fsnews";
    private static final int CHUNK = 3000;

    private FsLog() {
    }

    public static void logLong(String message) {
        if (message == null) {
            message = "null";
        }
        for (int start = 0; start < message.length(); start += CHUNK) {
            Log.d(TAG, message.substring(start, Math.min(message.length(), start + CHUNK)));
        }
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logError(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}

/*
 * Static logging wrappers over android.util.Log. Null messages are logged as the text "null"
 * through String.valueOf.
 */
package com.mivefen.base.tool;

import android.util.Log;

/**
 * The app's log; long messages are written in pieces because logcat cuts a line at about 4000 characters.
 */
public class FsLog {
    private static final String TAG = "fsnews";
    /**
     * Kept below the logcat line limit with margin.
     */
    private static final int PIECE = 3000;

    private FsLog() {
    }

    public static void logLong(String msg) {
        logLong(TAG, msg);
    }

    public static void logLong(String tag, String msg) {
        String text = String.valueOf(msg);
        // For example, 7000 characters are logged as pieces [0,3000), [3000,6000) and [6000,7000).
        // An empty string logs nothing, while null logs "null".
        for (int start = 0; start < text.length(); start += PIECE) {
            Log.i(tag, text.substring(start, Math.min(text.length(), start + PIECE)));
        }
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    /**
     * Same result as log.
     */
    public static void print(String msg) {
        log(msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        d(TAG, msg);
    }

    /**
     * Logs at debug level, the same as d.
     */
    public static void logDebug(String tag, String msg) {
        d(tag, msg);
    }

    public static void logWithTag(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        logError(TAG, msg);
    }

    /**
     * Errors are logged at error level with the given tag.
     */
    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}

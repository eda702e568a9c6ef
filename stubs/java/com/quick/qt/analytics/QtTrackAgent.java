// Stand-in for the Quick Tracking analytics agent (QtTrackAgent, not served): page and event
// calls are written to the log; nothing is sent.
package com.quick.qt.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class QtTrackAgent {
    private static final String TAG = "QtTrackAgent";

    public static void onPageStart(String pageName) {
        Log.d(TAG, "page start " + pageName);
    }

    public static void onPageEnd(String pageName) {
        Log.d(TAG, "page end " + pageName);
    }

    public static void setPageProperty(Context context, String pageName, Map<String, Object> params) {
        Log.d(TAG, "page property " + pageName + " " + params);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> params, String pageName) {
        Log.d(TAG, "event " + eventId + " on " + pageName + " " + params);
    }
}

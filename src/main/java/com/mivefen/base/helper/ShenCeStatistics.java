/*
 * Turns analytics events into debug log lines under one tag. trackStart and trackEnd only forward
 * to trackPageView and trackPageLeave, so each pair logs the same text. Page-leave time is worked
 * out from the caller's start timestamp, while home stay arrives already in seconds.
 */
package com.mivefen.base.helper;

import com.mivefen.base.model.ShenCeBean;
import com.mivefen.base.tool.FsLog;

/**
 * Page-view and stay-time hooks of an analytics SDK that is not part of this build: each event
 * is written to the log only.
 */
public class ShenCeStatistics {

    private static final String TAG = "ShenCeStatistics";

    /**
     * The private constructor keeps the class from being instantiated, since every member is
     * static.
     */
    private ShenCeStatistics() {
    }

    public static void trackPageView(ShenCeBean bean) {
        FsLog.logDebug(TAG, "page view " + describe(bean));
    }

    public static void trackStart(ShenCeBean bean) {
        trackPageView(bean);
    }

    /** Leaving a content page that was shown since {@code startTime} (milliseconds). */
    public static void trackPageLeave(ShenCeBean bean, long startTime) {
        // Elapsed time is cut to whole seconds by integer division, so a start 2,500 ms ago logs 2
        // s. A startTime later than now logs a negative number.
        FsLog.logDebug(TAG, "page leave " + describe(bean) + " after "
                + (System.currentTimeMillis() - startTime) / 1000 + " s");
    }

    public static void trackEnd(ShenCeBean bean, long startTime) {
        trackPageLeave(bean, startTime);
    }

    /** Stay on the home page, in seconds. */
    public static void trackStay(long seconds) {
        FsLog.logDebug(TAG, "home stay " + seconds + " s");
    }

    /**
     * A null bean is logged as a dash. Otherwise the id and name are joined by a space, and a null
     * field prints as the text null.
     */
    private static String describe(ShenCeBean bean) {
        return bean == null ? "-" : bean.getContentId() + " " + bean.getContentName();
    }
}

package com.mivefen.socialcircle;

/**
 * Tells the circle tab to load its lists again the next time it shows.
 */
public class ClickTracker {

    public static boolean needRefresh = false;

    private ClickTracker() {
    }
}

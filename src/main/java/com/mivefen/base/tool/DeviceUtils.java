/*
 * Device checks that read the context held by DeviceAppInfo. They need that context to be set
 * before they are called.
 */
package com.mivefen.base.tool;

import android.content.Context;
import android.provider.Settings;

/**
 * Facts about the device the app runs on.
 */
public class DeviceUtils {

    private DeviceUtils() {
    }

    private static Context context() {
        return DeviceAppInfo.getInstance().getContext();
    }

    /** A screen whose smallest side is at least 600 dp. */
    public static boolean isTablet() {
        // 600 dp is the threshold the smallest screen width must reach.
        return context().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isPad() {
        // Same result as isTablet.
        return isTablet();
    }

    /** The system navigation is by gestures, not by a button bar. */
    public static boolean isGestureNavigation() {
        // A missing setting reads as 0, so devices without it count as not using gesture
        // navigation.
        return Settings.Secure.getInt(context().getContentResolver(), "navigation_mode", 0) == 2;
    }
}

/*
 * Compares a brand name with the device's build values.
 */
package com.mivefen.base.tool;

import android.os.Build;

/**
 * The maker of the device.
 */
public class DeviceBrand {

    private DeviceBrand() {
    }

    /** Build.BRAND or Build.MANUFACTURER is {@code brand}, ignoring case. */
    public static boolean isBrand(String brand) {
        // brand must not be null, because equalsIgnoreCase is called on it.
        return brand.equalsIgnoreCase(Build.BRAND) || brand.equalsIgnoreCase(Build.MANUFACTURER);
    }
}

/*
 * Reads the app's own version code from PackageManager.
 */
package com.mivefen.base.tool;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {
    private AppUtils() {
    }

    /**
     * The installed version code, or -1 when the package cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            // Flags 0 ask for no extra package data, and only versionCode is read from the result.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}

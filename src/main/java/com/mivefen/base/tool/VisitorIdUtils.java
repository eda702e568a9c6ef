/*
 * Creates and stores a random 32-character visitor id under the "visitor_id" preference, using the
 * application context from DeviceAppInfo. getVisitorId returns an empty string when no id is
 * stored.
 */
package com.mivefen.base.tool;

import java.util.Random;

public class VisitorIdUtils {

    public static String getVisitorId() {
        return PreferenceStore.getInstance(DeviceAppInfo.getInstance().getContext()).getString("visitor_id", "");
    }

    public static String randomString(int length) {

        String allChar = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

        StringBuffer stringBuffer = new StringBuffer(allChar);

        StringBuffer sb = new StringBuffer();

        Random random = new Random();

        int range = stringBuffer.length();

        for (int i = 0; i < length; i++) {

            // Each character is drawn uniformly from 62 letters and digits. A length of 0 or less
            // yields an empty string.
            sb.append(stringBuffer.charAt(random.nextInt(range)));

        }

        return sb.toString();

    }

    public static String generateVisitorId() {
        return randomString(32);
    }

    /**
     * Each call overwrites any stored id with a freshly generated one.
     */
    public static void saveNewVisitorId() {
        PreferenceStore.getInstance(DeviceAppInfo.getInstance().getContext()).putString("visitor_id", generateVisitorId());
    }
}

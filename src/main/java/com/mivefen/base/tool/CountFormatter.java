/*
 * Turns counts into short display strings. Values above 9999 are divided by 10000 and shown with
 * one decimal place plus a suffix. Smaller values print as plain integers.
 */
package com.mivefen.base.tool;

import java.text.DecimalFormat;

public class CountFormatter {
    private static final DecimalFormat decimalFormat = new DecimalFormat("######0.0");

    public static String formatCount(int count, String suffix) {
        // For example, 12345 becomes 1.2345, which is formatted as "1.2" followed by the suffix,
        // while 9999 stays "9999".
        if (count > 9999) {
            double num = (double) count * 1.0 / (double) 10000;
            return decimalFormat.format(num) + suffix;
        } else {
            return count + "";
        }
    }

    public static String formatLongCount(long count) {
        if (count > 9999) {
            double num = ((double) count) * 1.0 / (double) 10000;
            return decimalFormat.format(num) + "w";
        }
        return count + "";
    }

    public static String formatNumericString(String valueStr) {
        // Throws NumberFormatException if the string is not a whole number.
        long value = Long.parseLong(valueStr);
        if (value > 9999) {
            double num = (double) value * 1.0 / (double) 10000;
            return decimalFormat.format(num) + "w";
        } else {
            return value + "";
        }
    }
}

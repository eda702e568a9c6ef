package com.mivefen.base.tool;

public class StringUtils {

    /**
     * Returns the same reference when not null, otherwise an empty string.
     */
    public static String nullToEmpty(String str) {
        if (str == null) {
            str = "";
        }
        return str;
    }

    // Another name callers use for the same.
    public static String orEmpty(String str) {
        return nullToEmpty(str);
    }
}

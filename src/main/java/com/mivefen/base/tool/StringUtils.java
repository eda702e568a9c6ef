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

    // Other names callers use for the same.
    public static String orEmpty(String str) {
        return nullToEmpty(str);
    }

    public static String normalize(String str) {
        return nullToEmpty(str);
    }

    public static String formatText(String str) {
        return nullToEmpty(str);
    }

    public static String formatContent(String str) {
        return nullToEmpty(str);
    }
}

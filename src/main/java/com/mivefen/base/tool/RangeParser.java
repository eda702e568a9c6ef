/*
 * Parses strings of the form "(a,b)" into an integer pair and checks whether b exceeds a.
 * Malformed input yields (0,0), which counts as not valid.
 */
package com.mivefen.base.tool;

import android.text.TextUtils;
import android.util.Pair;

/**
 * 通用区间解析工具
 * 支持格式：(start,end)
 */
public class RangeParser {

    /**
     * 解析整数区间，如 (6,9)
     */
    public static Pair<Integer, Integer> parseIntPair(String str) {
        if (TextUtils.isEmpty(str) || !str.contains("(") || !str.contains(")")) {
            return new Pair<>(0, 0);
        }
        int st = str.indexOf("(");
        int end = str.indexOf(")");

        // Uses the first "(" and the first ")" and requires exactly two comma-separated parts, so
        // "(6,)" or "(1,2,3)" gives (0,0). Numbers are not trimmed: "(6, 9)" fails on " 9", which
        // leaves start at 6 and end at 0.
        String inner = str.substring(st + 1, end);
        String[] arr = inner.split(",");

        if (arr.length != 2) {
            return new Pair<>(0, 0);
        }
        int start = 0;
        int endVal = 0;
        try {
            start = Integer.parseInt(arr[0]);
            endVal = Integer.parseInt(arr[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Pair<>(start, endVal);
    }

    /**
     * 判断区间是否合法（end > start）
     */
    public static boolean isValidRange(String str) {
        Pair<Integer, Integer> p = parseIntPair(str);
        // Example: "(6,9)" is valid, while "(9,6)", "(5,5)" and any malformed string are not.
        return p.second > p.first;
    }
}

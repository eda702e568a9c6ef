/*
 * Integer constants for codes that TypeCodes.normalizeType translates into TypeCodes values. Each
 * name only carries its own value, so a constant's meaning comes from where it is used, not from
 * this class.
 */
package com.mivefen.base.tool;

public class ResultCodes {
    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_4 = 4;
    public static final int CODE_3 = 3;
    public static final int CODE_7 = 7;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_11 = 11;
    public static final int CODE_8 = 8;
    public static final int CODE_10 = 10;
    public static final int CODE_12 = 12;
    public static final int CODE_13 = 13;
    /**
     * CODE_1_B, CODE_2_B and CODE_3_B hold the same values as CODE_1, CODE_2 and CODE_3. One
     * switch therefore cannot list a code and its _B twin as separate case labels.
     */
    public static final int CODE_1_B = 1;
    public static final int CODE_2_B = 2;
    public static final int CODE_3_B = 3;
    public static final int CODE_14 = 14;
    public static final int CODE_15 = 15;
    public static final int CODE_16 = 16;
    public static final int CODE_20 = 20;
    public static final int CODE_21 = 21;
    public static final int CODE_110 = 110;
    public static final int CODE_111 = 111;
    public static final int CODE_112 = 112;
    public static final int CODE_113 = 113;
    public static final int CODE_114 = 114;
    public static final int CODE_1001 = 1001;
    public static final int CODE_1002 = 1002;
    public static final int CODE_1003 = 1003;
    public static final int CODE_900 = 900;
    public static final int CODE_115 = 115;
    public static final int CODE_10001 = 10001;
    public static final int CODE_10002 = 10002;
    public static final int CODE_10003 = 10003;

}

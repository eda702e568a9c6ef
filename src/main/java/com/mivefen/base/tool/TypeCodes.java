/*
 * Integer type constants plus normalizeType, which folds a ResultCodes value (and, for one code, a
 * status) into one of these types. Any code without its own case becomes TYPE_1. TYPE_1 through
 * TYPE_7 are the values PointTaskManager.doMemberPoint acts on.
 */
package com.mivefen.base.tool;

public class TypeCodes {
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_8 = 8;
    public static final int TYPE_9 = 9;
    public static final int TYPE_16 = 16;
    /**
     * TYPE_3B has the same value as TYPE_3.
     */
    public static final int TYPE_3B = 3;
    public static final int TYPE_20 = 20;
    public static final int TYPE_21 = 21;
    public static final int TYPE_110 = 110;
    public static final int TYPE_111 = 111;
    public static final int TYPE_112 = 112;
    public static final int TYPE_113 = 113;
    public static final int TYPE_114 = 114;
    public static final int TYPE_900 = 900;
    public static final int TYPE_115 = 115;
    public static final int TYPE_10001 = 10001;
    public static final int TYPE_10002 = 10002;
    public static final int TYPE_10003 = 10003;

    /**
     * Several codes share a type: 1 and 6 give TYPE_1; 3, 7 and the literal 9 give TYPE_3; 8, 10
     * and 12 give TYPE_5; 11 gives TYPE_6; and 5 gives TYPE_9. Codes such as 0, 13, 15, 1001 to
     * 1003, 10002 and 10003 reach the default and return TYPE_1.
     */
    public static int normalizeType(int type,int status) {
        switch (type) {
            case ResultCodes.CODE_1:
            case ResultCodes.CODE_6: {
                return TYPE_1;
            }
            case ResultCodes.CODE_2: {
                return TYPE_2;
            }
            case ResultCodes.CODE_3:
            case ResultCodes.CODE_7:
            case 9: {
                return TYPE_3;
            }
            case ResultCodes.CODE_4: {
                return TYPE_4;
            }
            case ResultCodes.CODE_8:
            case ResultCodes.CODE_10:
            case ResultCodes.CODE_12: {
                return TYPE_5;
            }
            case ResultCodes.CODE_11: {
                return TYPE_6;
            }
            // status matters only here: normalizeType(14, 2) returns TYPE_7, while a status of 1
            // or lower returns TYPE_8.
            case ResultCodes.CODE_14:{
                if(status>1){

                    return TYPE_7;
                }
                return TYPE_8;
            }
            case ResultCodes.CODE_5: {
                return TYPE_9;
            }
            case ResultCodes.CODE_21: {
                return TYPE_21;
            }
            case ResultCodes.CODE_16: {
                return TYPE_16;
            }
            case ResultCodes.CODE_20: {
                return TYPE_20;
            }
            case ResultCodes.CODE_110: {
                return TYPE_110;
            }
            case ResultCodes.CODE_111: {
                return TYPE_111;
            }
            case ResultCodes.CODE_112: {
                return TYPE_112;
            }
            case ResultCodes.CODE_113: {
                return TYPE_113;
            }
            case ResultCodes.CODE_114: {
                return TYPE_114;
            }
            case ResultCodes.CODE_10001: {
                return TYPE_10001;
            }
            case ResultCodes.CODE_900: {
                return TYPE_900;
            }
            case ResultCodes.CODE_115: {
                return TYPE_115;
            }
        }
        return TYPE_1;

    }
}

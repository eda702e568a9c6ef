/*
 * Checks whether a text is an 11-digit mobile number; isPhoneNumber and isValidPhone give the same
 * answer as isMobileNumber.
 */
package com.mivefen.base.tool;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Mobile phone number checks (11 digits starting with 1).
 */
public class PhoneUtils {
    /**
     * Whole-string match: "1", a second digit from 3 to 9, then nine more digits, so "13812345678"
     * passes and "12812345678" fails.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobileNumber(String number) {
        // Null or empty returns false before the matcher runs.
        return !TextUtils.isEmpty(number) && MOBILE.matcher(number).matches();
    }

    public static boolean isPhoneNumber(String number) {
        return isMobileNumber(number);
    }

    public static boolean isValidPhone(String number) {
        return isMobileNumber(number);
    }
}

/*
 * Looks up a ValueEnum constant for an int by calling the class's static findByValue(int) through
 * reflection; a missing method, access failure or thrown exception gives null.
 */
package com.quick.qt.analytics.pro;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class EnumValueFinder {
    public static ValueEnum findEnumByValue(Class<? extends ValueEnum> clazz, int val) {
        try {
            Method findByValue = clazz.getMethod("findByValue", int.class);

            return (ValueEnum)findByValue.invoke(null, val);

        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            return null;
        }
    }
}

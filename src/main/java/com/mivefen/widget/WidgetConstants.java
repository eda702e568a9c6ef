/*
 * Holds one shared constant, DEFAULT_VALUE, fixed at zero.
 */
package com.mivefen.widget;

/**
 * 常量
 */
public class WidgetConstants {

    public static final int DEFAULT_VALUE = 0;
}

package com.mivefen;

/**
 * 默认常量类
 */
public class DefaultConstants {

    /**
     * 默认整型
     */
    public static final int DEFAULT_INT = 0;

}

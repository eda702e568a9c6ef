package com.mivefen.player;

/**
 * Shared player constants; DEFAULT_VALUE is zero.
 */
public class PlayerConstants {

    /**
     * 默认值
     */
    public static final int DEFAULT_VALUE = 0;

}

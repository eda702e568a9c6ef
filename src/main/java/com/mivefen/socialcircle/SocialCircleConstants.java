/*
 * Holds one shared integer default, zero, for this package's code.
 */
package com.mivefen.socialcircle;

public class SocialCircleConstants {
    public static final int DEFAULT_INT = 0;
}

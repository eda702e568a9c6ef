/*
 * Holds two static limits that stay 0 until something assigns them; the class cannot be
 * instantiated.
 */
package com.mivefen.socialcircle;

/**
 * Upload limits of the circle pages, in bytes, as the server's dictionary gives them.
 */
public class SocialCircleConfig {

    public static long uploadVideoMaxSize;

    public static long uploadImageMaxSize;

    private SocialCircleConfig() {
    }
}

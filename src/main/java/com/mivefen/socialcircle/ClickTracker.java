/*
 * Holds one shared static flag that starts false; the private constructor keeps the class from
 * being instantiated.
 */
package com.mivefen.socialcircle;

/**
 * Whether the circle tab still owes the user its all-circles popup: true when the server answers
 * that the logged-in user enters the circle for the first time (CircleMainFragment asks as it
 * loads), false again once the popup is asked for.
 */
public class ClickTracker {

    public static boolean needRefresh = false;

    private ClickTracker() {
    }
}

/*
 * Declares an empty public class with no fields or methods.
 */
package com.mivefen.socialcircle.manage;

public class ManageConstants {
}

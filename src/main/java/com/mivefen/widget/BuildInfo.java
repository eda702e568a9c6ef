/*
 * Compile-time constants for this module: a release build of com.mivefen.widget with DEBUG false,
 * inlined wherever they are read.
 */
package com.mivefen.widget;

public final class BuildInfo {

    /** This is a release build. */
    public static final String BUILD_TYPE = "release";
    /** The package name */
    public static final String PACKAGE_NAME = "com.mivefen.widget";
    /** A flag to indicate whether this is a debug build. */
    public static final boolean DEBUG = false;
}

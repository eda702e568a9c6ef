/*
 * Fixed build constants: release build type, debugging off, and application id.
 */
package com.mivefen.socialcircle;

public final class SocialCircleBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.mivefen.socialcircle";
  public static final String BUILD_TYPE = "release";
}

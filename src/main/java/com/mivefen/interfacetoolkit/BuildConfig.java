package com.mivefen.interfacetoolkit;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.mivefen.interfacetoolkit";
  public static final String BUILD_TYPE = "release";
}

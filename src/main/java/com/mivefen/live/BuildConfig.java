package com.mivefen.live;

public final class BuildConfig {
	
	public static final String BUILD_TYPE = "release";
	
	public static final String LIBRARY_PACKAGE_NAME = "com.mivefen.live";
	
	public static final boolean DEBUG = Boolean.parseBoolean("false");
	
}

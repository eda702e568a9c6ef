/*
 * Holds three compile-time constants that callers read as static fields and that are inlined where
 * used.
 */
package app.viewbinding;

public final class BuildInfo {

    public static final boolean isDebug = false;

    public static final String libraryPackageName = "androidx.viewbinding";

    public static final String buildType = "release";
}
